/*
 * Unchecked deleted-item exception that holds the deleted WorkerMapModel and has no message.
 */
package com.esri.workforce.exceptions;

import android.support.annotation.NonNull;

import unnamed.WorkerMapModel;

public class ProjectDeletedException extends DeletedException {
    @NonNull
    private final WorkerMapModel project;

    /**
     * Passes no message to the superclass, so getMessage() returns null.
     */
    public ProjectDeletedException(@NonNull WorkerMapModel project) {
        this.project = project;
    }
}
