/*
 * Plain holder for when the data was last updated, from which device and by which user, all stored
 * as strings.
 */
package com.solsazo.opus;

public class LastUpdate
{
    public String lastUpdateOn;
    public String lastUpdateByDeviceId;
    public String lastUpdateByUser;
}
