package unnamed;

/**
 * Identifies one rendered piece of a page by page, grid position, scale, offset and size.
 */
public final class Tile {
    public int page;
    public int row;
    public int column;
    public int scale;
    public int offsetX;
    public int offsetY;
    public int size;
    public boolean sticky;
    /**
     * The constructor does not set hash, so it stays 0 until assigned. Both equals and hashCode
     * rely on it.
     */
    int hash;

    public Tile(int page, int row, int column, int scale, int offsetX, int offsetY, int size, boolean sticky) {
        this.page = page;
        this.row = row;
        this.column = column;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        this.sticky = sticky;
    }

    /**
     * Equal tiles need the same hash and the same fields except sticky, so sticky and non-sticky
     * copies compare equal. Changing fields of a tile held in a hash-based collection breaks
     * lookups, because hashCode ignores those fields.
     */
    public final boolean equals(Object object) {
        boolean ret = false;
        if(object instanceof Tile) {
            Tile other = (Tile)object;
            ret = this.hash == other.hash && this.page == other.page && this.row == other.row && this.column == other.column && this.scale == other.scale && this.offsetX == other.offsetX && this.offsetY == other.offsetY && this.size == other.size;
        }
        return ret;
    }

    public final int hashCode() {
        return this.hash;
    }

    public final String toString() {
        return "Tile(" + this.page + ", " + this.row + ", " + this.column + ", " + this.scale + ", " + this.offsetX + ", " + this.offsetY + ", " + this.size + ", " + sticky + ")";
    }
}
