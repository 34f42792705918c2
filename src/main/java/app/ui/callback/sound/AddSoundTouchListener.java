/*
 * Watches touches on the add-sound screen. When a long press ends or is cancelled while the play
 * position lies inside the sound unit's left/right time range, it seeks the audio player to that
 * position, measured from the unit's left edge.
 */
package app.ui.callback.sound;

import android.view.MotionEvent;
import android.view.View;

import com.welremex.takethatfun.cn.activities.vedit.AddSoundViewActivity;

public class AddSoundTouchListener implements View.OnTouchListener {

    public final AddSoundViewActivity activity;

    public AddSoundTouchListener(AddSoundViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only the end of a gesture counts; moves and downs fall through untouched.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (activity.soundUnit.isLongPress()
                    && activity.currentPlayPosition >= activity.soundUnit.getLeftTime()
                    && activity.currentPlayPosition <= activity.soundUnit.getRightTime()) {
                // An offset into the clip, for example 5000 − 3000 = 2000 when currentPlayPosition
                // is 5000 and leftTime is 3000. The range check above keeps it from going
                // negative, and the cast drops any fraction.
                int position = (int) (activity.currentPlayPosition - activity.soundUnit.getLeftTime());
                // Seeks only when the player is not already at that offset, which avoids a
                // redundant seek and log line.
                if (activity.audioPlayer.getPosition() != position) {
                    activity.logInfo("ActionUp,position : " + position + " , leftTime : " + activity.soundUnit.getLeftTime() + " , rightTime : " + activity.soundUnit.getRightTime());
                    activity.audioPlayer.seekTo(position);
                }

            }
        }
        // Leaves the event unconsumed, so the view's own touch handling still runs.
        return false;
    }


}
