/*
 * Runs a 3 by 3 picture-swap puzzle screen. init loads the tile image once and deals a random
 * arrangement of tiles 0 to 8. It also resets solved and starts the soft-button slide-in that
 * update animates. onKey works in two modes: mode 0 moves the cursor, and confirming enters mode
 * 1, where a second selection box moves and a second confirm swaps the two cells if they share an
 * edge. After each swap the board is compared with solvedGrid. paint draws the frame, tiles,
 * cursors and HUD popup, and returns to the map once the puzzle is solved and the popup has
 * closed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.Screen;

public final class TreasurePuzzle implements Screen {
    private Image tileImage;
    /**
     * Tile id expected at each cell when solved: the id equals row*3+col.
     */
    private final int[][] solvedGrid = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
    private int[][] grid;
    private int[] tileOrder;
    /**
     * Five ints per cell: indices 0 and 1 and again 3 and 4 hold the cell's pixel offsets (col*50,
     * row*50), index 2 holds the tile id; only index 2 is read by paint and the solved check.
     */
    private int[][][] tileData;
    private int mode = 0;
    private int cursorRow = 0;
    private int cursorCol = 0;
    private int selRow = 0;
    private int selCol = 0;
    /**
     * Static, so the value is shared by every instance and stays set until the next init.
     */
    public static boolean solved = false;

    /**
     * 0 means buttons hidden, 1 shown, 2 sliding out, 3 sliding in.
     */
    private int animState = 0;
    private int slideOffsetX = 0;
    private int slideOffsetY = 0;
    private int slideSpeed = 0;

    public final void init() {
        if (this.tileImage == null) {
            this.tileImage = ImageLoader.load("/game4game/game.png");
        }
        // Recreated on every init, so re-entering the screen always reshuffles.
        this.grid = new int[3][3];
        this.tileOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        this.tileData = new int[3][3][5];

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // tileOrder must be refilled first, because pickTile consumes its slots by setting
                // them to -1.
                this.grid[row][col] = this.pickTile(row * 3 + col);
                this.tileData[row][col][0] = col * 150 / 3;
                this.tileData[row][col][1] = row * 150 / 3;
                this.tileData[row][col][2] = this.grid[row][col];
                this.tileData[row][col][3] = col * 150 / 3;
                this.tileData[row][col][4] = row * 150 / 3;
            }
        }

        // Because cell 0 never receives tile 0, a freshly dealt board is never already solved.
        this.solved = false;
        
        // Fixed to 3, so the switch below always takes the slide-in branch: offsets -35 and 35,
        // speed 10.
        this.animState = 3;
        switch (this.animState) {
            case 0:
                this.slideOffsetX = -35;
                this.slideOffsetY = 35;
                break;
            case 1:
                this.slideOffsetX = 0;
                this.slideOffsetY = 0;
                break;
            case 2:
                this.slideOffsetX = 0;
                this.slideOffsetY = 0;
                this.slideSpeed = 0;
                break;
            case 3:
                this.slideOffsetX = -35;
                this.slideOffsetY = 35;
                this.slideSpeed = 10;
                break;
        }
    }

    // Draws a random unused tile; position 0 never gets tile 0
    private int pickTile(int pos) {
        // Rand.nextInt(n) is taken to return 0 to n-1, matching the 9-slot tileOrder.
        int idx = pos == 0 ? Rand.nextInt(8) + 1 : Rand.nextInt(9);
        int val = 0;
        // A slot of -1 was already dealt; retrying by recursion makes later positions need more
        // draws, about 9 on average for the last one.
        if (this.tileOrder[idx] != -1) {
            val = this.tileOrder[idx];
            this.tileOrder[idx] = -1;
            return val;
        } else {
            return this.pickTile(pos);
        }
    }

    /**
     * Keys -4 or '6' move right, -3 or '4' left, -2 or '8' down, -1 or '2' up; -5, -6 or '5'
     * confirm; -7 leaves the map in mode 0 or cancels in mode 1.
     */
    public final void onKey(int key) {
        // Input is ignored once solved, while the popup plays out before paint returns to the map.
        if (!this.solved) {
            switch (this.mode) {
                case 0:
                    switch (key) {
                        case -7:
                            GameMain.instance.backToMap();
                            break;
                        case -6:
                        case -5:
                        case '5':
                            // The selection starts on the cursor cell, and in mode 1 the arrow
                            // keys move only the selection.
                            this.mode = 1;
                            this.selRow = this.cursorRow;
                            this.selCol = this.cursorCol;
                            break;
                        case -4:
                        case '6':
                            if (this.cursorCol < 2) {
                                ++this.cursorCol;
                            }
                            break;
                        case -3:
                        case '4':
                            if (this.cursorCol > 0) {
                                --this.cursorCol;
                            }
                            break;
                        case -2:
                        case '8':
                            if (this.cursorRow < 2) {
                                ++this.cursorRow;
                            }
                            break;
                        case -1:
                        case '2':
                            if (this.cursorRow > 0) {
                                --this.cursorRow;
                            }
                    }

                    return;
                case 1:
                    switch (key) {
                        case -7:
                            // Cancels without swapping and leaves the cursor where it was.
                            this.mode = 0;
                            break;
                        case -6:
                        case -5:
                        case '5':
                            // row and col are the cell picked in mode 0; the selection is the cell
                            // moved to in mode 1.
                            int row = this.cursorRow;
                            int col = this.cursorCol;
                            boolean adjacent = false;
                            // Adjacent means same row with columns one apart, or same column with
                            // rows one apart; the same cell or a diagonal neighbour gives no swap.
                            if (row == this.selRow) {
                                if (col < this.selCol && this.selCol - col == 1) {
                                    adjacent = true;
                                } else if (col > this.selCol && col - this.selCol == 1) {
                                    adjacent = true;
                                }
                            } else if (col == this.selCol) {
                                if (row < this.selRow && this.selRow - row == 1) {
                                    adjacent = true;
                                } else if (row > this.selRow && row - this.selRow == 1) {
                                    adjacent = true;
                                }
                            }

                            if (adjacent) {
                                int[] swap = new int[5];
                                // All five ints are swapped, so a tile's stored offsets move with
                                // its id.
                                System.arraycopy(this.tileData[row][col], 0, swap, 0, swap.length);
                                System.arraycopy(this.tileData[this.selRow][this.selCol], 0, this.tileData[row][col], 0, this.tileData[row][col].length);
                                System.arraycopy(swap, 0, this.tileData[this.selRow][this.selCol], 0, this.tileData[this.selRow][this.selCol].length);
                                boolean allInPlace = true;
                                // The labelled break leaves both loops at the first misplaced
                                // tile.
                                check:
                                {
                                    for (int r = 0; r < 3; ++r) {
                                        for (int c = 0; c < 3; ++c) {
                                            if (this.solvedGrid[r][c] != this.tileData[r][c][2]) {
                                                allInPlace = false;
                                                break check;
                                            }
                                        }
                                    }
                                }

                                this.solved = allInPlace;
                                if (this.solved) {
                                    Hud.showText("\u5df2\u6253\u5f00\u7384\u673a\u5b9d\u7bb1", false);
                                }
                            }

                            // Whether or not a swap happened, the cursor jumps to the selection
                            // and mode returns to 0.
                            this.cursorRow = this.selRow;
                            this.cursorCol = this.selCol;
                            this.mode = 0;
                            break;
                        case -4:
                        case '6':
                            if (this.selCol < 2) {
                                ++this.selCol;
                            }
                            break;
                        case -3:
                        case '4':
                            if (this.selCol > 0) {
                                --this.selCol;
                            }
                            break;
                        case -2:
                        case '8':
                            if (this.selRow < 2) {
                                ++this.selRow;
                            }
                            break;
                        case -1:
                        case '2':
                            if (this.selRow > 0) {
                                --this.selRow;
                            }
                    }
            }

        }
    }

    public final void onKeyRelease(int key) {
    }

    /**
     * The x and y arguments are not used; positions are fixed, with the 3 by 3 board of 50-pixel
     * cells starting at (105, 105).
     */
    public final void paint(Graphics g, int x, int y) {
        g.setColor(8539920);
        // Two filled rectangles and two outlines form a frame around the 150-pixel board.
        g.fillRect(99, 99, 162, 162);
        g.setColor(16640189);
        g.fillRect(100, 100, 160, 160);
        g.setColor(16304228);
        g.drawRect(102, 102, 156, 156);
        g.drawRect(103, 103, 154, 154);

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                int tile = this.tileData[row][col][2];
                int tileY = 105 + row * 50;
                int tileX = 105 + col * 50;
                // Clipping to one cell lets the whole image be drawn but only one 50-pixel square
                // show.
                g.setClip(tileX, tileY, 50, 50);
                // The image is shifted so tile t's square (column t%3, row t/3) lands in the cell;
                // for tile 5 at cell (0,0) it is drawn at (5, 55), showing image pixels 100 to 150
                // across and 50 to 100 down. Anchor 20 is TOP | LEFT.
                g.drawImage(this.tileImage, tileX - 50 * (tile % 3), tileY - 50 * (tile / 3), 20);
                g.setClip(0, 0, 360, 360);
            }
        }

        drawCursor(g, 16711680, 105, 105, this.cursorRow, this.cursorCol);
        if (1 == this.mode) {
            drawCursor(g, 65280, 105, 105, this.selRow, this.selCol);
        }

        Hud.drawPopup(g);
        // Leaving waits until the HUD reports state 0, so the popup shown on solving is seen
        // first.
        if (this.solved && Hud.getState() == 0) {
            GameMain.instance.backToMap();
        }

        // The slide offsets move the soft-button graphics in from off-screen.
        Hud.drawLeftButton(g, this.slideOffsetX);
        Hud.drawRightButton(g, this.slideOffsetY);
    }

    /**
     * The argument order is top, then left; the three rectangles, offset by one pixel each, draw a
     * 3-pixel-thick outline.
     */
    private static void drawCursor(Graphics g, int color, int top, int left, int row, int col) {
        g.setColor(color);
        g.drawRect(left + col * 50, top + row * 50, 50, 50);
        g.drawRect(left + col * 50 - 1, top + row * 50 - 1, 52, 52);
        g.drawRect(left + col * 50 + 1, top + row * 50 + 1, 48, 48);
    }

    /**
     * Call once per frame; states 0 and 1 are at rest.
     */
    public final void update() {
        switch (this.animState) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                // Accelerates by 1 per call up to 10 until x passes -35, then clamps both offsets
                // and rests in state 0.
                this.slideOffsetX -= this.slideSpeed;
                this.slideOffsetY += this.slideSpeed;
                ++this.slideSpeed;
                if (this.slideSpeed > 10) {
                    this.slideSpeed = 10;
                }

                if (this.slideOffsetX < -35) {
                    this.slideOffsetX = -35;
                    this.slideOffsetY = 35;
                    this.animState = 0;
                    return;
                }
                break;
            case 3:
                // Decelerates from 10 down to a minimum of 1; from -35, x goes -25, -16, -8, -1,
                // then 5, which is clamped to 0 on the fifth call to reach state 1.
                this.slideOffsetX += this.slideSpeed;
                this.slideOffsetY -= this.slideSpeed;
                --this.slideSpeed;
                if (this.slideSpeed < 1) {
                    this.slideSpeed = 1;
                }

                if (this.slideOffsetX > 0) {
                    this.slideOffsetX = 0;
                    this.slideOffsetY = 0;
                    this.animState = 1;
                }
        }

    }
}
