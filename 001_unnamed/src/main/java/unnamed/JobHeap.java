package unnamed;

/**
 * Binary min-heap by deadline, stored from index 1. The children of i are 2i and 2i+1, and the
 * parent is i>>1; slot 0 stays unused.
 */
final class JobHeap
    {
    private Task[] heap;
    private int size;

    /** Inits the heap. */
    JobHeap() {
        heap = new Task[128];
        size = 0;
    }
    
    /**
     * Checks whether the heap holds a task equal to the given one.
     */
    public final boolean contains(Task aTask) {
    	boolean found=false;
    	
    	// A linear equals() scan over every slot; heap order is not used.
    	for (int i=0;!found && i<heap.length;i++) {
    		if (heap[i] != null)
    			found = heap[i].equals(aTask);
    	}
    		
    	return found;
    }

    /** Inserts a node in the heap. */
    final void insert(Task node) {
        size++;
        // The array grows once size reaches its length: 128 slots hold 127 tasks, and the 128th
        // task doubles the array to 256.
        if (size == heap.length) {
            Task[] grown = new Task[2 * heap.length];
            System.arraycopy(heap, 0, grown, 0, size);
            heap = grown;
        }
        heap[size] = node;
        int lchild = size, parent;
        for (; lchild > 1; lchild = parent) {
            parent = lchild >> 1;
            // Sift up while the parent is greater, keeping the smallest at index 1.
            if (heap[parent].compareTo(heap[lchild]) > 0) {
                Task temp = heap[parent];
                heap[parent] = heap[lchild];
                heap[lchild] = temp;
            } else
                break;
        }
    }

    /** Returns the task with lowest deadline in the heap. */
    final Task peek() {
        // Returns null when the heap is empty.
        return(heap[1]);
    }

    /** Removes task with lowest deadline from the heap. */
    final void removeMin() {
        // The last task moves to the root and its old slot is cleared before sifting down.
        heap[1] = heap[size];
        heap[size--] = null;
        siftDown(1);
    }

    /** Updates the task with lowest deadline with a new deadline time. */
    final void updateFirst(long nextExec) {
        heap[1].deadline = nextExec;
        siftDown(1);
    }

    /** Check to see if the heap is empty. */
    final boolean isEmpty() {
        return((size == 0));
    }

    /** Resets the heap to be empty with no elements. */
    final void clear() {
        for (int i = 1; i <= size; i++) {
            heap[i] = null;
        }
        size = 0;
    }

    private void siftDown(int node) {
        int lchild = node << 1;
        // lchild > 0 stops the loop if the shift overflows.
        while (lchild <= size && lchild > 0) {
            if (lchild < size)
                if (heap[lchild].compareTo(heap[lchild + 1]) > 0)
                    lchild++;
            if (heap[node].compareTo(heap[lchild]) > 0) {
                Task t = heap[lchild];
                heap[lchild] = heap[node];
                heap[node] = t;
                node = lchild;
                lchild = node << 1;
            } else
                break;
        }
    }
    
}
