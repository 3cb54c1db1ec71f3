/*
 * Holds one task's due, finished and progress values with backup copies and history.
 */
package com.solsazo.opus;

class UpdatedTask {
    String id;
    String listId;
    String dueDate;
    String finishedDate;
    String dueDateBackup;
    String finishedDateBackup;
    int progress;
    int progressBackup;
    String history;
}
