/*
 * Pairs each diaper type with the one-letter code that getType returns.
 */
package veltarex.sollania.babyevent;

public enum DiaperType
{
    All("A"),
    Wet("P"),
    Dirty("F");

    String type;

    DiaperType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }
}
