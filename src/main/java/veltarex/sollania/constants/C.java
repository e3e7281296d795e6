/*
 * Gathers app-wide constants in nested interfaces. These cover logging switches, the server base
 * URL and column names for baby events, plus dialog tags, unit and feeding-type codes, and string
 * fragments. They also include Joda-Time formatters, permission and activity request codes, a
 * broadcast action name and time spans in milliseconds. Fields declared in interfaces are
 * implicitly public, static and final, so only the two log flags, which are plain static fields,
 * can change at runtime.
 */
package veltarex.sollania.constants;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class C {
    /**
     * Not final, so code can switch verbose logging on or off while the app runs.
     */
    public static boolean showVerboseLogs = true;
    public static boolean showVeryVerboseLogs = false;

    public final static String SERVER_URL = "https://app-server.example/";

    public interface Database {
        public interface Queries {
            /**
             * Boxed Long value of 20.
             */
            Long maxReturnsInInputListFirstQuery = 20L;
        }

        public interface BabyEvent {
            /**
             * Column names are the strings stored in the schema, not the constant names. For
             * example, EVENT_QUANTITY maps to the column feedQuantity and EVENT_UNIT to feedUnit.
             */
            public interface ColumnNames {
                String UUID = "uuid";
                String EVENT_TYPE = "eventType";
                String EVENT_START_TIME = "startTime";
                String EVENT_END_TIME = "endTime";
                String EVENT_ONGOING = "eventOngoing";
                String EVENT_IS_STOPPED = "eventIsStopped";
                String BABY_ID = "babyId";

                String BABY_HEAD_SIZE = "headSize";
                String BABY_HEIGHT = "height";
                String BABY_WEIGHT = "weight";

                String FECES_PRESENCE = "fecesPresence";
                String URINE_PRESENCE = "urinePresence";

                String EVENT_QUANTITY = "feedQuantity";
                String EVENT_UNIT = "feedUnit";
                String FEED_TYPE = "feedType";

                String TIME_LAST_UPDATED = "timeLastUpdated";

                String EXTRA_INFO = "extraInfo";

                String SYNC_NOTIFICATION_WAS_SEEN = "syncNotificationWasSeen";

                String OBJECT_REQUIRES_UPLOADING = "requiresUploading";
                String OBJECT_WAS_DELETED = "objectWasDeleted";
            }
        }
    }

    public interface DialogFragments {
        public interface Keys {
            String DATE_PICKER_DIALOG = "DatePickerDialog";
            String TIME_PICKER_DIALOG = "TimePickerDialog";
        }
    }

    public interface BabyEvent {
        public interface Metrics {

            public interface Volume {
                String MILILITER = "ml";
                String OUNCES = "oz";
            }

            public interface Weight {
                String KILOGRAM = "kg";
                String POUND = "lb";
            }

            public interface Length {
                String CENTIMETER = "cm";
                String INCH = "in";
            }
        }

        public interface Feeding {

            public interface FeedingType {
                /**
                 * Feeding types are stored as these two-letter codes, so changing a value would no
                 * longer match rows already saved with the old code.
                 */
                String BREAST_LEFT = "LB";
                String BREAST_RIGHT = "RB";
                String BOTTLE_MILK = "BM";
                String SOLIDS = "SO";
                String PUMPING = "PU"; // Extracting milk with a pump.
            }
        }
    }

    public interface Strings {
        String BLANK_VALUE = "";
        String DOUBLE_SPACE = "  ";
        String SPACE = " ";
        String COLON = ":";
        String COMA = ",";
        String PERIOD = ".";
        String APOSTROPHE = "'";
        String QUESTION_MARK = "?";
        String LEFT_PARENTHESIS = "(";
        String RIGHT_PARENTHESIS = ")";
    }

    public interface dateTimeFormatter {
        /**
         * Joda-Time formatters are immutable, so these static instances can be shared across
         * threads. Formatting 14:05 gives "14:05" with HH_mm and "2:05 PM" with h_mm_aa.
         */
        DateTimeFormatter HH_mm   = DateTimeFormat.forPattern("HH:mm");
        DateTimeFormatter h_mm_aa = DateTimeFormat.forPattern("h:mm aa");
        DateTimeFormatter mm_ss   = DateTimeFormat.forPattern("mm:ss");

        DateTimeFormatter dd_MM_yyyy = DateTimeFormat.forPattern("dd/MM/yyyy");
        DateTimeFormatter MM_dd_yyyy = DateTimeFormat.forPattern("MM/dd/yyyy");
        /**
         * Despite the lowercase mm in the name, the pattern uses MM, which is the month; lowercase
         * mm would be minutes.
         */
        DateTimeFormatter yyyy_mm_dd = DateTimeFormat.forPattern("yyyy/MM/dd");
    }

    public interface Permissions {
        int CAMERA_AND_STORAGE_SO_USER_CAN_ADD_BABY_PICTURE = 233;
        int REQUEST_SC_CARD_PERMISSION = 243;
        int REQUEST_SD_CARD_FOR_PICTURE_DISPLAY = 213;
        int STORAGE_REQUEST_FROM_PERMISSIONS_ACTIVITY = 25;
    }

    public interface RequestCodes {
        int NEW_CAMERA_PICTURE = 6666;
        int BABY_PICTURE_REQUEST_CODE = 1234;
        int PICK_PICTURE_FROM_GALLERY = 1234;
        int PICK_BABY_BIRTH_DATE = 1111;
    }

    public interface IntentFilterActions {
        String GCM_REGISTRATION_COMPLETE = "GcmRegistrationComplete";
    }

    public interface TimeInMillis {
        /**
         * All values are boxed Longs computed in long arithmetic. MINUTE is 60000, HOUR is
         * 3600000, DAY is 86400000 and WEEK is 604800000.
         */
        Long SECOND = 1000L;
        Long MINUTE = SECOND * 60;
        Long HOUR = MINUTE * 60;
        Long DAY = HOUR * 24;
        Long WEEK = DAY * 7;
        /**
         * MONTH is an average: 86400000 × 365 = 31536000000, and dividing by 12 gives exactly
         * 2628000000 ms, about 30.42 days. YEAR is 31536000000 and ignores leap days.
         */
        Long MONTH = (DAY * 365) / 12;
        Long YEAR = DAY * 365;
    }
}
