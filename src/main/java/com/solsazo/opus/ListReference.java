/*
 * Package-private record that bundles a Firebase DatabaseReference, a ValueEventListener and a
 * list of chores.
 */
package com.solsazo.opus;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

class ListReference
{
    DatabaseReference tasksRef;
    ValueEventListener valueEventListener;
    ArrayList<Chore> chores;
}
