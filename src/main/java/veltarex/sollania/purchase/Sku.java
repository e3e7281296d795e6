/*
 * Pairs each store product with its SKU string, and resolveSkuFromString maps a string back by
 * scanning values() in declaration order.
 */
package veltarex.sollania.purchase;

public enum Sku
{
    AdFreeForever("ad.free.forever"), AwesomeVersion("all.extra.activities.unlocked"),
    AwesomeVersionDiscounted("all.extra.activities.unlocked.discounted"), PlayNBO("play.nbo");

    String skuString;
    Sku(String skuString)
    {
        this.skuString = skuString;
    }

    public String getSkuString()
    {
        return skuString;
    }

    public static Sku resolveSkuFromString(String value)
    {
        for(Sku key : values())
        {
            if(key.getSkuString().equals(value))
            {
                return key;
            }
        }
        // An unrecognised string throws Error, which catch blocks for Exception do not catch.
        throw new Error("Unrecognized sku: {}".replace("{}", value));
    }
}
