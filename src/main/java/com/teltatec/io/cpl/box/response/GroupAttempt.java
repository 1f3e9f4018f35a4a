/*
 * Outcome for one group: the group, null until setGroup is called, beside the inherited resource
 * exceptions.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.resource.Group;

public class GroupAttempt extends Attempt {

    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
