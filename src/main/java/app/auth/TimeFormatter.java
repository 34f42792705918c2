/*
 * Converts durations into display strings: formatDaysHours turns milliseconds into whole days and
 * leftover hours, and formatClock turns seconds into a zero-padded HH:MM:SS clock.
 */
package app.auth;

public class TimeFormatter {
    public static long toDays(long milis) {
        // Integer division truncates at each step, so 86,399,999 ms gives 0 days.
        return milis / 1000 / 60 / 60 / 24;
    }

    public static long toHours(long milis) {
        return milis / 1000 / 60 / 60;
    }

    public static String formatDaysHours(long milis) {
        long days = toDays(milis);
        // Under one day only hours are shown, so 7,200,000 ms gives "2小时". 90,000,000 ms is 25
        // hours, which prints as 1 天 1 小时.
        if (days <= 0) {
            long hours = toHours(milis);
            return hours +"小时";
        }
        return days + " 天 " + (toHours(milis)-days*24) + " 小时 ";

    }

    public static String formatClock(long secs){
        long hour = 0;
        long minute = 0;
        long sec = 0;
        // temp is the seconds left within the current hour. For 3725 s that gives hour 1 and temp
        // 125, so minute 2 and sec 5, printed as 01:02:05.
        long temp = secs % 3600 ;
        if(secs >= 3600){
            //秒数除以3600 得到小时
            hour = secs / 3600;
            if(temp !=0){
                if(temp >= 60){
                    minute = temp / 60;
                    sec = temp % 60;
                    if(sec == 0){
                        sec = 0;
                    }
                }else{
                    sec = temp;
                }
            }else{
                minute = 0;
                sec = 0;
            }
        }else{
            minute = secs/60;
            sec = secs % 60;
            if(sec == 0){
                sec = 0;
            }
        }

        // A leading zero is added only below 10, so hours of 100 or more print in full: 360000 s
        // gives 100:00:00.
        String time = ((hour < 10) ? ("0" + hour) : (hour + ""))
                      + ":" + ((minute < 10) ? ("0" + minute) : (minute + ""))
                      +":"
                      + ((sec < 10) ? "0" + sec : sec + "");
        return time ;
    }

}
