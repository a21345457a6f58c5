package unnamed;

/**
 * Field type of BookModel that no parser fills; it carries no data.
 */
public final class ItemMap
{
}
