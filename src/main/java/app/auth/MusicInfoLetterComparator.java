/*
 * Orders MusicInfo objects by the natural compareTo order of their getLetter values, lhs against
 * rhs.
 */
package app.auth;

import com.welremex.takethatfun.cn.domain.MusicInfo;

import java.util.Comparator;

public class MusicInfoLetterComparator  implements Comparator<MusicInfo> {
    @Override
    public int compare(MusicInfo lhs, MusicInfo rhs) {
        return lhs.getLetter().compareTo(rhs.getLetter());
    }
}
