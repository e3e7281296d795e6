/*
 * Builds text for debugging and bug reports, using HTML line breaks as separators. One method uses
 * reflection to sort an object's declared fields by whether they are null. The other prints the
 * first items of a list with their positions, adding a baby event description when an item is a
 * wall event list card.
 */
package veltarex.sollania.utilities;

import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;

import java.lang.reflect.Field;
import java.util.List;

public class DebugUtilities {

    public static String listNullAndNonNullMemberFields(Object element) {
        StringBuilder nonNullFields = new StringBuilder();
        StringBuilder nullFields = new StringBuilder();

        nonNullFields.append("Non-null fields: ");
        nullFields.append("Null fields: ");

        // getDeclaredFields covers only the object's own class, not inherited fields.
        // setAccessible is never called, so fields that reflection cannot read throw
        // IllegalAccessException and appear in neither list.
        for (Field field : element.getClass().getDeclaredFields()) {
            try {
                if (field.get(element) != null) {
                    nonNullFields.append(field.getName() + " ");
                } else {
                    nullFields.append(field.getName() + " ");
                }
            } catch (IllegalAccessException e) {
                // Inaccessible fields are skipped.
            }
        }

        return nonNullFields.toString() + "   <br />    " + nullFields.toString();
    }

    public static String convertListToDebugString(List<? extends Object> list) {
        StringBuilder debugString = new StringBuilder();

        for (Object item : list) {
            // indexOf gives the first equal element's position, so duplicates report the earlier
            // index. Output stops once that index passes 10.
            if ( list.indexOf(item) > 10 ) {
                // We might not want to include very large lists
                return debugString.toString();
            }

            debugString.append("<br />");

            debugString.append( "Position " + list.indexOf(item) + ": " + item.toString() );

            if (item instanceof WallEventListCardContent) {
                WallEventListCardContent eventList = (WallEventListCardContent) item;
                // Checks for a null list, an empty list and a null first element before describing
                // it.
                if (eventList.getBabyEventList() != null  && eventList.getBabyEventList().size() > 0 && eventList.getBabyEventList().get(0) != null ) {
                    debugString.append("First list element Baby Event Description " + BabyEventUtilities.describeBabyEventForBugReport(eventList.getBabyEventList().get(0)) );
                }
            }
        }

        return debugString.toString();
    }



}
