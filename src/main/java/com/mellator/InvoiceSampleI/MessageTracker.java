/*
 * Collects validation reasons reported during rule execution, keyed by the id of the element that
 * fired them and grouped by the target's string id. reportReason either creates a reason or
 * refreshes the existing one, then logs a valid or invalid state for the target based on the
 * owning engine's tracker summaries. getSummaries later turns each target's list into a
 * MessageGroup, in sorted target order. Both maps stay shared state until clear empties them
 * together.
 */
package com.mellator.InvoiceSampleI;

class MessageTracker
{
   private RuleEngine owner;

   public MessageTracker(RuleEngine engine)
   {
      this.owner = engine;
   }

        /**
         * Target id to its reasons in report order; every reason in it is also in reasonsById.
         */
        private java.util.HashMap<String, java.util.ArrayList<FiringReason>> messagesByTarget = new java.util.HashMap<>();
        /**
         * Fired-by id to its reason, so a repeated report from the same element updates the
         * existing object instead of adding another one.
         */
        private java.util.HashMap<String, FiringReason> reasonsById = new java.util.HashMap<>();

        public boolean reportReason(String firedById, ValidationTarget target, String message, boolean isBlocking)
        {
            FiringReason firingReason = this.reasonsById.get(firedById);
            java.util.ArrayList<FiringReason> reasons = null;
            String id = target.getTarget();            
            if (firingReason == null)
            {
                firingReason = new FiringReason(firedById, target, message, isBlocking);
                this.reasonsById.put(firedById, firingReason);
                reasons = this.messagesByTarget.get(id);
                if (reasons == null)
                {
                   reasons = new java.util.ArrayList<>();
                   this.messagesByTarget.put(id, reasons);
                }

                reasons.add(firingReason);

                // getSummaries counts every target with a non-empty list, whether its reasons are
                // active or not, so this branch only tests whether the engine's tracker holds any
                // target at all.
                if (this.owner.messageTracker.getSummaries(true).size() != 0)
                {
                   RuleLogMessages.logMarkedInvalid(this.owner.executionLog, target.getTarget(), firingReason.Message);
                }
                else
                {
                   RuleLogMessages.logMarkedValid(this.owner.executionLog, target.getTarget());
                }
            }
            else
            {
               reasons = this.messagesByTarget.get(id);
               // An active reason with an unchanged message only refreshes the blocking flag and
               // clears latched, and nothing is logged.
               if (firingReason.IsActive && (DataConverter.stringEquals(firingReason.Message, message)))
               {
                  firingReason.update(firingReason.IsActive, isBlocking, false, firingReason.Message);
               }
               else
               {
                  // A new message or an inactive reason is rewritten with the new message,
                  // reactivated and logged again.
                  firingReason.update(true, isBlocking, false, message);
                  if (this.owner.messageTracker.getSummaries(true).size() != 0)
                  {
                     RuleLogMessages.logMarkedInvalid(this.owner.executionLog, target.getTarget(), firingReason.Message);
                  }
                  else
                  {
                     RuleLogMessages.logMarkedValid(this.owner.executionLog, target.getTarget());
                  }
               }
            }

            // Counts the active reasons on this target. For example, the first report on a target
            // gives 1 and returns true, while a second, differently fired active reason on the
            // same target gives 2 and returns false.
            int count = 0;
            for(int index = 0; index < reasons.size(); index++)
            {
                if (reasons.get(index).IsActive)
                {
                    count++;
                }
            }

            return count == 1;
        }

        public void clear()
        {
            this.reasonsById.clear();
            this.messagesByTarget.clear();
        }

        /**
         * Uses only active reasons, joined with ", ". An empty list or one with no active reasons
         * gives an empty string.
         */
        public String joinMessages(java.util.ArrayList<FiringReason> reasons)
        {
            java.util.ArrayList<String> messages = new java.util.ArrayList<>();
            for(FiringReason x : reasons)
            {
                if (x.IsActive)
                {
                    messages.add(x.Message);
                }
            }

            return String.join(", ", messages.toArray(new String[messages.size()]));
        }

        public java.util.ArrayList<MessageGroup> getSummaries(boolean activeOnly)
        {
            java.util.ArrayList<MessageGroup> summaries = new java.util.ArrayList<>();
            // Sorts the keys in ascending String order; wrapping compareTo in
            // Integer.valueOf(...).compareTo(0) reduces it to its sign without changing that
            // order.
            String[] sortedTargets = java.util.stream.StreamSupport.stream(this.messagesByTarget.keySet().spliterator(), false).sorted((x1, x2) -> Integer.valueOf(x1.compareTo(x2)).compareTo(0)).toArray(String[]::new);
            for(String key : sortedTargets)
            {
                java.util.ArrayList<FiringReason> entry = this.messagesByTarget.get(key);
                // Lists are created only just before a reason is added, so this check skips
                // nothing unless a list was emptied elsewhere.
                if (!entry.isEmpty())
                {
                    java.util.ArrayList<FiringReason> activeReasons = new java.util.ArrayList<>();
                    for(FiringReason reason : entry)
                    {
                        if (!activeOnly || reason.IsActive)
                        {
                            activeReasons.add(reason);
                        }
                    }

                    // The message always joins the active reasons of the whole entry, whatever
                    // activeOnly says, while the array holds the filtered reasons. The group's
                    // target comes from the first reason reported.
                    summaries.add(new MessageGroup(entry.get(0).target, this.joinMessages(entry), activeReasons.toArray(new FiringReason[activeReasons.size()])));
                }
            }

            return summaries;
        }
}
