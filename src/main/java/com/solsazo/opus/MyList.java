/*
 * Plain list record in which showOnHomePage starts true unless it is set otherwise.
 */
package com.solsazo.opus;

public class MyList
{
    public String id;
    public String name;
    public String createdBy;
    public boolean showOnHomePage = true;
}
