/*
 * Keeps a rule engine's notifications in two maps, one with single notifications and one with
 * lists grouped by key, and merges them on request. getNotifications copies both into a new list,
 * optionally skipping inactive entries, then sorts by Id ascending so the result does not depend
 * on hash map iteration order. clearAll empties both maps and restarts the id counter at 0.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class NotificationRegistry {
    private RuleEngine engine;
    private HashMap<String, ArrayList<Notification>> notificationsByKey;
    private HashMap<String, Notification> activeNotifications;
    private int idCounter;

    public NotificationRegistry(RuleEngine engine) {
        this.notificationsByKey = new HashMap<>();
        this.activeNotifications = new HashMap<>();
        this.engine = engine;
        this.idCounter = 0;
    }

    public void clearAll() {
        activeNotifications.clear();
        notificationsByKey.clear();
        idCounter = 0;
    }

    public ArrayList<Notification> getNotifications(boolean activeOnly) {
        var notifications = new ArrayList<Notification>();

        for (var n : activeNotifications.values()) {
            // With activeOnly false every notification is returned, active or not.
            if (activeOnly && !n.IsActive)
                continue;

            notifications.add(n);
        }

        for (var group : notificationsByKey.values()) {
            for (var n : group) {
                if (activeOnly && !n.IsActive)
                    continue;
                notifications.add(n);
            }
        }

        Collections.sort(notifications, (x, y) -> {
            if (x.Id < y.Id)
                return -1;

            if (x.Id > y.Id)
                return 1;

            return 0;
        });

        return notifications;
    }
}
