/*
 * Attempts are kept in the order they are added, and getGroupAttempts returns the live list. The
 * plug-in worker reads index 0 of it for a one-group request.
 */
package com.teltatec.io.cpl.box.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One attempt for each group of the request.
 */
public abstract class GroupsResponse extends Response {

    private final List<GroupAttempt> groupAttempts = new ArrayList<GroupAttempt>();

    public void addGroupAttempt(GroupAttempt groupAttempt) {
        groupAttempts.add(groupAttempt);
    }

    public List<GroupAttempt> getGroupAttempts() {
        return groupAttempts;
    }
}
