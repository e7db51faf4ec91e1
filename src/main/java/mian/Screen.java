package mian;

/** Marks the game's screens; nothing calls through it. */
public interface Screen {
}
