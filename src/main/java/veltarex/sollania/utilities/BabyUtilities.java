/*
 * Static helpers that write values onto a Baby. One copies the name, birth date in both forms,
 * sex, creation dates and last update from one baby onto another. The other two set the birth or
 * due date after passing the given milliseconds through DateUtilities.timeZoneNeutralDate.
 */
package veltarex.sollania.utilities;

import veltarex.sollania.baby.Baby;

import java.util.Date;

public class BabyUtilities {

    public static Baby updateBaby(Baby baseBaby, Baby newBaby) {
        baseBaby.setBabyName(newBaby.getBabyName());
        baseBaby.setDateOfBirth(newBaby.getDateOfBirth());
        baseBaby.setDateOfBirthMillis(newBaby.getDateOfBirthMillis());
        baseBaby.setSex(newBaby.getSex());
        baseBaby.setCreationDateOnUserDevice(newBaby.getCreationDateOnUserDevice());
        baseBaby.setCreationDateOnUserDeviceMillis(newBaby.getCreationDateOnUserDeviceMillis());
        baseBaby.setLastBabyUpdate(newBaby.getLastBabyUpdate());

        return newBaby;
    }

    public static Baby updateBabyBirthDate(Baby baby, long newBirthDate) {
        // Both birth-date fields are set from the same normalised value, noon UTC of the local
        // calendar day, so the millisecond and Date forms agree.
        baby.setDateOfBirthMillis(DateUtilities.timeZoneNeutralDate(newBirthDate)); // TODO add the conversion from long to date here to the switch over to milliseconds for birth date
        baby.setDateOfBirth(new Date(DateUtilities.timeZoneNeutralDate(newBirthDate)));

        return baby;
    }

    public static Baby updateBabyDueDate(Baby baby, long newDueDate) {
        baby.setDueDateMillis(DateUtilities.timeZoneNeutralDate(newDueDate));
        return baby;
    }

}
