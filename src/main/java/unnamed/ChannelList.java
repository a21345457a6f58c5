package unnamed;

import java.util.Vector;

public final class ChannelList extends ListHolder {
    public ChannelList(Vector items) {
        super(items);
    }
}
