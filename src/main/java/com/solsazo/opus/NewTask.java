/*
 * Smaller task record with name, priority, due date, reminder and notes, in which isActive starts
 * true.
 */
package com.solsazo.opus;

class NewTask
{
    public String id;
    public String name;
    public int priority;
    public String dueDate;
    public boolean isActive = true;
    public String reminderTime;
    public String notes;
}
