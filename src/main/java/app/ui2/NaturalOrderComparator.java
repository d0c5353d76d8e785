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
                    // Plain integers sort before other strings; two non-integers fall back to text order.
                    boolean pa = isInt(a), pb = isInt(b);
                    if (pa != pb) return pa ? -1 : 1;
                    return a.compareTo(b);
                }
            default:
                Episode x = (Episode) o1;
                Episode y = (Episode) o2;
                try {
                    return Integer.compare(Integer.parseInt(x.number), Integer.parseInt(y.number));
                } catch (Exception e) {
                    // Episodes whose numbers don't parse sort after numbered ones and compare as
                    // equal to each other, so a stable sort such as List.sort keeps them in input order.
                    boolean px = isInt(x.number), py = isInt(y.number);
                    if (px != py) return px ? -1 : 1;
                    return 0;
                }
        }
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
