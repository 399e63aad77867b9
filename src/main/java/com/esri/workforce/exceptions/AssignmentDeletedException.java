/*
 * Unchecked exception for an assignment that has been deleted. It carries that assignment, and its
 * message is a localized string taken from the application context.
 */
package com.esri.workforce.exceptions;

import android.support.annotation.NonNull;

import com.esri.workforce.R;

import unnamed.AppContext;
import unnamed.Assignment;

public class AssignmentDeletedException extends DeletedException {
    @NonNull
    private final Assignment assignment;

    public AssignmentDeletedException(@NonNull Assignment assignment) {
        // The message is resolved through the application context, so constructing this exception
        // needs an initialized AppContext.
        super(AppContext.getApplicationContext().getString(R.string.assignment_remove_list_item_notification));

        this.assignment = assignment;
    }

    public Assignment getAssignment() {
        return assignment;
    }
}
