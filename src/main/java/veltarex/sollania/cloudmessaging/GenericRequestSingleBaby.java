/*
 * Holds the UUID of one baby; the no-argument constructor and setter allow it to be filled field
 * by field.
 */
package veltarex.sollania.cloudmessaging;

public class GenericRequestSingleBaby
{
    String babyUuid;

    public GenericRequestSingleBaby()
    {
    }

    public GenericRequestSingleBaby(final String theUuid)
    {
        this.babyUuid = theUuid;
    }

    public String getBabyUuid()
    {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid)
    {
        this.babyUuid = babyUuid;
    }
}
