// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.ArrayList;

/** Keeps the record blocks in memory; a block is at least blockSize chars long. */
final class MemoryChunkStore implements ChunkStore {
	private final ArrayList chunks = new ArrayList();
	private final int blockSize;

	MemoryChunkStore(int blockSize, String directory, String extension) {
		this.blockSize = blockSize;
	}

	public char[] allocateChunk(int required) {
		char[] chunk = new char[Math.max(blockSize, required)];
		chunks.add(chunk);
		return chunk;
	}

	public void finishChunk() {
	}

	public int chunkCount() {
		return chunks.size();
	}

	public char[] getChunk(int index) {
		return (char[]) chunks.get(index);
	}
}
