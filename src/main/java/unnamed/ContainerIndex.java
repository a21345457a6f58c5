/*
 * Mutable holder for one int index taken from a metadata record.
 */
package unnamed;

/**
 * Index of the container a metadata record points at.
 */
public final class ContainerIndex
{
    public ContainerIndex(int i)
    {
        index = i;
    }

    public int index;
}
