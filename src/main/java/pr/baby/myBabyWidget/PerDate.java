package pr.baby.myBabyWidget;

import java.util.Calendar;

/**
 * Plain holder of two int counts, a name, and start and end Calendar dates.
 */
class PerDate {
    int nDayPer;
    int nRemainDay;
    String sAniversaryName;
    Calendar dStartDate;
    Calendar dEndDate;
}
