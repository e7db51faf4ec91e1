package unnamed;

/**
 * A doubly linked list whose elements carry their own links, so an element can leave the list
 * while a walk over it goes on.
 */
public final class SpriteList {

    private Particle head;

    public final void add(Particle p) {
        // The element keeps its list, so code holding it knows which list to remove it from.
        p.list = this;
        p.prev = null;
        // New elements go in at the head, so a walk that has already started does not reach them.
        p.next = this.head;
        if (this.head != null) {
            this.head.prev = p;
        }
        this.head = p;
    }

    public final void remove(Particle p) {
        if (p.prev != null) {
            p.prev.next = p.next;
        } else {
            // With no previous element, the removed one was the head.
            this.head = p.next;
        }
        if (p.next != null) {
            p.next.prev = p.prev;
        }
        // The removed element keeps its next link, so a walk that has just removed it can still
        // step on with next(p).
        p.list = null;
    }

    public final Particle first() {
        return this.head;
    }

    public static Particle next(Particle p) {
        return p.next;
    }

    public final boolean isEmpty() {
        return this.head == null;
    }
}
