/*
 * Orders MyList objects alphabetically by name, ignoring letter case, so "groceries" and
 * "Groceries" compare as equal.
 */
package com.solsazo.opus;

import java.util.Comparator;

public class ComparatorByNameIgnoreCase implements Comparator<MyList>
{
    @Override
    public int compare(MyList myList, MyList myList1)
    {
        return myList.name.compareToIgnoreCase(myList1.name);
    }
}
