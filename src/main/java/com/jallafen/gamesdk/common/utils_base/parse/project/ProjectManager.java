/*
 * Process-wide holder of the single Project. loadProject creates the named class through its
 * no-argument constructor and keeps it; getProject returns it, or null until then. init ignores
 * its context and returns the same instance as getInstance.
 */
package com.jallafen.gamesdk.common.utils_base.parse.project;

import android.content.Context;

/**
 * Loads the channel's Project class by name; the game reaches it through getProject().
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    private Project project;

    public static ProjectManager init(Context context) {
        return INSTANCE;
    }

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public void loadProject(String className) {
        try {
            project = (Project) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load project " + className, e);
        }
    }

    public Project getProject() {
        return project;
    }
}
