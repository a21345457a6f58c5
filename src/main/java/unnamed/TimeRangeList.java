package unnamed;

import java.util.Vector;

public final class TimeRangeList extends ListHolder {
    public TimeRangeList(Vector items) {
        super(items);
    }
}
