/*
 * Contract for reading a user's recent notifications and adding one.
 */
package com.borland.bms.ppm.notification;

import java.util.List;

public interface NotificationService {

  public List<Notification> getLatestNotifications(String userId);
    
  public void addNotification(Notification notification);
  

}
