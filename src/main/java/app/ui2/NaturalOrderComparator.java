package app.ui2;

import app.series.Episode;

import java.util.Comparator;

// mode 0 compares strings numerically when possible; other modes compare episodes by number.
public final class NaturalOrderComparator implements Comparator {
    private final int mode;

    public NaturalOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                String a = (String) o1;
                String b = (String) o2;
                try {
                    return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
                } catch (Exception e) {
                    // Falls back to text order when either string is not a plain integer.
                    return a.compareTo(b);
                }
            default:
                Episode x = (Episode) o1;
                Episode y = (Episode) o2;
                try {
                    return Integer.compare(Integer.parseInt(x.number), Integer.parseInt(y.number));
                } catch (Exception e) {
                    // Episodes whose numbers don't parse compare as equal, so a stable sort such
                    // as List.sort keeps them in input order.
                    return 0;
                }
        }
    }
}
