package com.solsazo.opus;

import java.util.Comparator;

/**
 * Orders lists by name, ignoring case; a null name throws.
 */
public class ComparatorByNameIgnoreCase implements Comparator<MyList>
{
    @Override
    public int compare(MyList chore, MyList chore1)
    {
        int result = 0;

        result = chore.name.compareToIgnoreCase(chore1.name);

        return result;
    }
}
