/*
 * Keeps each user's recent notifications in a bounded in-memory cache of lists. Adding puts the
 * newest first and trims the oldest; reading returns the user's list or an empty one.
 */
package com.borland.bms.ppm.notification.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.notification.Notification;
import com.borland.bms.ppm.notification.NotificationService;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationServiceImpl implements NotificationService {

  /**
   * The weighted capacity of 100 bounds the cache; beyond it the map evicts its least recently
   * used entries.
   */
  private ConcurrentMap<String, List<Notification>> cache = new ConcurrentLinkedHashMap.Builder<String, List<Notification>>()
          .maximumWeightedCapacity(100).build();

  @Override
  public List<Notification> getLatestNotifications(String userId) {

    List<Notification> result = cache.get(userId);

    // An unknown user gets a new empty list that is not cached. A known user gets the live cached
    // list, so changes to it reach the cache.
    if (result == null) {
      return new ArrayList<Notification>();
    }

    return (result);
  }

  @Override
  public void addNotification(Notification notification) {
    System.out.println("addNotification " + notification.getUserId() + " " + notification.getSubject());
    // putIfAbsent makes sure two callers adding for a new user at once share one list; the list
    // type lets readers iterate while another caller adds.
    List<Notification> notifications = cache.get(notification.getUserId());
    
    if (notifications == null) {
      List<Notification> created = new CopyOnWriteArrayList<Notification>();
      notifications = cache.putIfAbsent(notification.getUserId(), created);
      if (notifications == null) {
        notifications = created;
      }
    }
    
    // Locking the list makes insert and trim one step, so concurrent adds cannot both skip the
    // trim.
    synchronized (notifications) {
      notifications.add(0,notification);
      
      // With a limit of 3 and entries C,B,A, adding D gives D,C,B,A; size 4 > 3 drops A.
      if (notifications.size() > LegatoConfig.getInstance().getNotificationServiceEntries()) {
        notifications.remove(notifications.size() - 1);
      }
    }


  }
}
