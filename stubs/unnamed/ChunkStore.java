// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Storage of an index's records in char blocks. */
public interface ChunkStore {
	char[] allocateChunk(int required);

	void finishChunk();

	int chunkCount();

	char[] getChunk(int index);
}
