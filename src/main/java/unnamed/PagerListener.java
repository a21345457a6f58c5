package unnamed;

/**
 * Type of PagerHeader's listener field (never set by any caller).
 */
public interface PagerListener {
}
