/*
 * Summarizes the reasons reported against one validation target as a joined message, the selected
 * reasons and a flag saying whether any were selected.
 */
package com.mellator.InvoiceSampleI;

public class MessageGroup
{
        public FiringReason[] ActiveReasons;

        public MessageGroup(ValidationTarget target, String message, FiringReason[] activeReasons)
        {
            this.target = target;
            this.Target = target.getTarget();
            this.Message = message;
            this.ActiveReasons = activeReasons;
            // An empty array gives false, so a group can exist for a target while reporting itself
            // inactive.
            this.IsActive = activeReasons.length > 0;
        }

        public boolean IsActive;

        public String Message;

        public String Target;

        ValidationTarget target;

}
