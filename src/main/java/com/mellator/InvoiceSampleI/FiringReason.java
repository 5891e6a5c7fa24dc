/*
 * Records one reported validation reason: the id of the element that fired it, its target and
 * message, and active, blocking and latched flags. MessageTracker creates it on first report and
 * then changes it only through update.
 */
package com.mellator.InvoiceSampleI;

class FiringReason
{
  boolean isLatched = false;

  public  boolean IsActive = true;

  boolean isBlocking;

    public FiringReason(String firedById, ValidationTarget target, String message, boolean isBlocking)
    {
        this.FiredByElementId = firedById;
        this.target = target;
        // Target keeps the string getTarget returned at construction and is not refreshed
        // afterwards.
        this.Target = target.getTarget();
        this.Message = message;
        this.isBlocking = isBlocking;
    }

    /**
     * Overwrites all four values at once, so a caller that wants to keep one passes its current
     * value back, as MessageTracker does with IsActive and Message.
     */
    public void update(boolean isActive, boolean isBlocking, boolean isLatched, String message)
    {
        this.IsActive = isActive;
        this.isBlocking = isBlocking;
        this.isLatched = isLatched;
        this.Message = message;
    }

  public String FiredByElementId;

  public String Message;

  public String Target;

    ValidationTarget target;

}
