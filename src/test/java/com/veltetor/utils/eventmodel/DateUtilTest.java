package com.veltetor.utils.eventmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilTest {

    @Test
    public void sameDayMeansTheSameCalendarDay() {
        Calendar morning = Calendar.getInstance();
        morning.set(2026, Calendar.MARCH, 3, 0, 0, 1);
        Calendar night = (Calendar) morning.clone();
        night.set(Calendar.HOUR_OF_DAY, 23);
        Calendar nextDay = (Calendar) night.clone();
        nextDay.add(Calendar.HOUR_OF_DAY, 1);
        Calendar nextYear = (Calendar) morning.clone();
        nextYear.add(Calendar.YEAR, 1);

        assertTrue(DateUtil.isSameDay(morning.getTime(), night.getTime()));
        assertFalse(DateUtil.isSameDay(night.getTime(), nextDay.getTime()));
        assertFalse(DateUtil.isSameDay(morning.getTime(), nextYear.getTime()));
        assertFalse(DateUtil.isSameDay(null, night.getTime()));
    }
}
