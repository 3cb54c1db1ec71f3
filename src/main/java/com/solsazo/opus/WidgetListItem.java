/*
 * Row model for one widget list entry: task and list ids, text, priority, progress, reminder time
 * and the color resource to draw it with.
 */
package com.solsazo.opus;

class WidgetListItem {
    String id;
    String taskId;
    String listId;
    String name;
    String note;
    int priority;
    int progress;
    String reminderTime;
    int colorResourceId;

    /**
     * The id field is not set here and stays null until assigned elsewhere.
     */
    WidgetListItem(String taskId, String listId, String name, String note, int priority, int progress, String reminderTime, int colorResourceId)
    {
        this.taskId = taskId;
        this.listId = listId;
        this.name = name;
        this.note = note;
        this.priority = priority;
        this.progress = progress;
        this.reminderTime = reminderTime;
        this.colorResourceId = colorResourceId;
    }
}
