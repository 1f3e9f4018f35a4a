/*
 * Holds the counts and per-user entries returned for a user batch request, filled in through its
 * setters. Callers check the outcome with isValid before taking the created user from getUser.
 */
package com.teltatec.saas.wrapper.box;

import com.teltatec.saas.definition.box.SaasUser;
import com.teltatec.saas.wrapper.box.http_service.serialization.SerializationConstants;

/**
 * Result of a user batch request; it is valid only when exactly one record succeeded.
 */
public class UserBatchResult implements SerializationConstants {
  /**
   * Both counts start at -1, so a count that was never set fails isValid's checks for 1 success
   * and 0 failures.
   */
  private int recordsSucceeded = -1;
  private int recordsFailed = -1;
  private UserInfo[] userInfo;

  public int getRecordsSucceeded() {
    return this.recordsSucceeded;
  }

  public void setRecordsSucceeded(int recordsSucceeded) {
    this.recordsSucceeded = recordsSucceeded;
  }

  public int getRecordsFailed() {
    return this.recordsFailed;
  }

  public void setRecordsFailed(int recordsFailed) {
    this.recordsFailed = recordsFailed;
  }

  public UserInfo[] getUserInfo() {
    return this.userInfo;
  }

  public void setUserInfo(UserInfo[] userInfo) {
    this.userInfo = userInfo;
  }

  public boolean isValid() {
    if ((getRecordsSucceeded() != 1) || (getRecordsFailed() != 0) || (getUserInfo() == null) || (getUserInfo().length <= 0) ||
        (getUserInfo()[0].getStatus() == null) || (!getUserInfo()[0].getStatus().equals(SUCCESS))) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Builds a fresh UserProfile carrying only the first entry's employee ID. With no entries, or a
   * null ID, the profile's id stays null, so call isValid first.
   */
  public SaasUser getUser() {
    UserProfile user = new UserProfile();
    if ((getUserInfo() != null) && (getUserInfo().length > 0) && (getUserInfo()[0].getEmployeeID() != null)) {
      user.setId(getUserInfo()[0].getEmployeeID());
    }
    return user;
  }
}
