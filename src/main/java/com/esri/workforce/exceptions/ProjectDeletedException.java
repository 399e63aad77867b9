package com.esri.workforce.exceptions;

import android.support.annotation.NonNull;

import unnamed.ItemSource;

/**
 * Built without a message; it only keeps the project source that was removed.
 */
public class ProjectDeletedException extends DeletedException {
    @NonNull
    private final ItemSource project;

    public ProjectDeletedException(@NonNull ItemSource project) {
        this.project = project;
    }
}
