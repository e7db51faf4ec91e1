/*
 * Keeps a layered tile map scrolling by holding the visible area plus one spare tile column and
 * row in an off-screen image whose contents wrap at its edges. setMap cuts the tileset into tile
 * images if needed and hands off to loadMap, which records the map size and scroll limits.
 * renderBuffer then fills the buffer from the map origin, and moveView steps the view to the
 * requested start tile. After that, moveView is the only place that advances bufferX/bufferY and
 * redraws one entering column through drawColumn or one row through drawRow. paint copies the
 * wrapped buffer to the screen in up to four rectangles, using viewX/viewY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling tile map drawn through an off-screen buffer that wraps around,
 * so only the newly uncovered row or column has to be redrawn when the view moves.
 */
public final class TileMapView {
    /**
     * Screen width rounded up to whole tiles, plus one margin tile; for example, a 360 px screen
     * with 24 px tiles gives 384.
     */
    private final int bufferWidth;
    private final int bufferHeight;
    /**
     * Number of tile columns the buffer holds, which is 16 in the 384/24 example.
     */
    private final int bufferCols;
    private final int bufferRows;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * World x of the leftmost map column held in the buffer. It starts at 0 and only changes by
     * tileSize, so it stays a multiple of it, and bufferX % bufferWidth is that column's slot in
     * the buffer.
     */
    private int bufferX;
    private int bufferY;
    /**
     * World x of the screen's left edge, kept by moveView within 0 to max(0, maxViewX).
     */
    private int viewX;
    private int viewY;
    /**
     * Wrapped store: a map pixel at world x is kept at x % bufferWidth, and the same holds for y.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * One tile: the slack that lets the view slide up to a tile past bufferX before a new column
     * is needed.
     */
    private final int margin;
    /**
     * Tiles per tileset row, used to split a tile id into sheet column and row.
     */
    private int tilesAcross;
    /**
     * Fixed at construction. Mode 0 clips the whole tileset per cell, 1 draws tiles[id], and 2
     * draws tileSheets[row][col].
     */
    private final byte renderMode;
    private Image tileset;
    private Image[] tiles;
    private Image[][] tileSheets;
    /**
     * Indexed [layer][row][col]; layer 0 sets the row and column counts.
     */
    private short[][][] mapData;
    private short layerCount;
    private int tileSize;
    private int mapCols;
    private int mapRows;
    private int maxViewX;
    private int maxViewY;
    /**
     * Pixels centerOn moves per call while the target is far from the screen centre.
     */
    private int scrollStep;
    /**
     * Copy of the scroll step taken by resetState before setMap replaces scrollStep.
     */
    private int savedStep;
    private int pendingX;
    private int pendingY;
    private boolean dirty;

    /**
     * Sizes the buffer from the view and tile size. For a 100 px wide screen with 24 px tiles, the
     * loop stops at w = 120, giving bufferWidth 144 and bufferCols 6. The image and its Graphics
     * are made once here and reused for every map.
     */
    private TileMapView(int viewWidth, int viewHeight, int tileSize, int mode, byte renderMode) {
        this.renderMode = renderMode;
        this.screenWidth = viewWidth;
        this.screenHeight = viewHeight;
        this.tileSize = tileSize;
        this.margin = tileSize;
        int w = 0, h = 0;
        // round the screen size up to whole tiles
        for(w = 0; w < screenWidth; w += tileSize);
        this.bufferWidth = margin + w;
        for(h = 0; h < screenHeight; h += tileSize);
        this.bufferHeight = margin + h;
        this.bufferCols = bufferWidth / tileSize;
        this.bufferRows = bufferHeight / tileSize;
        this.buffer = Image.createImage(bufferWidth, bufferHeight);
        this.bufferGraphics = this.buffer.getGraphics();
    }

    public TileMapView(int viewWidth, int viewHeight, int tileSize, byte renderMode) {
        this(360, 360, 24, 1, renderMode);
    }

    /**
     * Puts the view and the buffer origin back at the map's top-left, which renderBuffer relies on
     * to draw cell (row, col) at slot (col, row).
     */
    private void resetState() {
        bufferX = 0;
        bufferY = 0;
        viewX = 0;
        viewY = 0;
        savedStep = scrollStep;
        dirty = false;
        pendingX = 0;
        pendingY = 0;
    }

    /**
     * targetRow and targetCol are tile counts the view is moved down and then right after the
     * first draw. resetState runs before scrollStep is assigned, so savedStep gets the previous
     * step.
     */
    public final void setMap(Image tileset, short[][][] mapData, int targetRow, int targetCol, int step) {
        resetState();
        this.layerCount = (short)mapData.length;
        this.scrollStep = step;
        this.tileset = tileset;
        this.tilesAcross = tileset.getWidth() / tileSize;
        // Modes 1 and 2 draw whole tile images cut from the tileset: tiles by id, tileSheets by
        // sheet row and column, so tiles[id] is tileSheets[id / tilesAcross][id % tilesAcross].
        if(this.renderMode != 0) {
            this.tileSheets = new Image[tileset.getHeight() / tileSize][this.tilesAcross];
            this.tiles = new Image[this.tileSheets.length * this.tilesAcross];
            for(int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i] = this.tileSheets[i / this.tilesAcross][i % this.tilesAcross] = Image.createImage(tileset, i % this.tilesAcross * tileSize, i / this.tilesAcross * tileSize, tileSize, tileSize, 0);
            }
        }
        // Runs after the tile images are cut, since renderBuffer and the moves draw with them.
        loadMap(mapData, targetRow, targetCol);
    }

    private void loadMap(short[][][] mapData, int targetRow, int targetCol) {
        try {
            this.mapData = mapData;
        } catch(Exception e) {
            String debug = "地图数据传入错误-------themapArraydateisExceptione";
        }
        // All layers are indexed with these counts, so every layer must be at least as large as
        // layer 0.
        this.mapRows = mapData[0].length;
        this.mapCols = this.mapData[0][0].length;
        StringBuffer debugBuffer = new StringBuffer();
        debugBuffer.append("titleW:  ").append(this.mapCols);
        debugBuffer.toString();
        StringBuffer debugBuffer2 = new StringBuffer();
        debugBuffer2.append("titleH:  ").append(this.mapRows);
        debugBuffer2.toString();
        StringBuffer debugBuffer3 = new StringBuffer();
        debugBuffer3.append("MapW:  ").append(this.mapCols * this.tileSize);
        debugBuffer3.toString();
        StringBuffer debugBuffer4 = new StringBuffer();
        debugBuffer4.append("MapH:  ").append(this.mapRows * this.tileSize);
        debugBuffer4.toString();
        // This is the largest view offset that still fills the screen. It is negative when the map
        // is smaller than the screen, and then moveView keeps the view at 0.
        this.maxViewX = this.mapCols * this.tileSize - this.screenWidth;
        this.maxViewY = this.mapRows * this.tileSize - this.screenHeight;
        StringBuffer debugBuffer5 = new StringBuffer();
        debugBuffer5.append("mapLastx:  ").append(this.maxViewX).append("  scrWidth: ").append(this.screenWidth);
        debugBuffer5.toString();
        StringBuffer debugBuffer6 = new StringBuffer();
        debugBuffer6.append("mapLasty:  ").append(this.maxViewY).append("  scrHeight: ").append(this.screenHeight);
        debugBuffer6.toString();

        try {
            // Fills the buffer while bufferX and bufferY are still 0. A failure here is swallowed
            // and can leave the buffer partly drawn.
            this.renderBuffer();
        } catch(Exception e) {
            String debug = "initBuffer 错误";
        }

        try {
            StringBuffer debugBuffer7 = new StringBuffer();
            debugBuffer7.append("向下移动setr: ").append(targetRow).append("行");
            System.out.println(debugBuffer7.toString());
            this.viewX = 0;
            this.viewY = 0;

            // One tile per call because moveView loads at most one new row per call; targetRow 3
            // becomes three moves of tileSize. Each move is clamped at the map edge.
            for(int i = 0; i < targetRow; ++i) {
                this.moveView(0, this.tileSize);
            }

            StringBuffer debugBuffer8 = new StringBuffer();
            debugBuffer8.append("向右移动setr: ").append(targetCol).append("列");
            System.out.println(debugBuffer8.toString());

            for(int i = 0; i < targetCol; ++i) {
                this.moveView(this.tileSize, 0);
            }
        } catch(Exception e) {
            System.out.println("移动错误-------Mapmoveisexception");
        }

    }

    /**
     * Fills the buffer with the map's top-left block cell by cell. Each layer is drawn in index
     * order, so higher layers cover lower ones. The layout matches the wrapped scheme only because
     * bufferX and bufferY are 0 here.
     */
    private void renderBuffer() {
        int tileIndex = 0;
        int destY = 0;
        int destX = 0;
        int srcX = 0;
        int srcY = 0;
        int row = 0;
        int col = 0;
        int colLimit;
        // When the map is no wider than the screen, only the map's columns are drawn, not the
        // margin column as well. The same goes for rows below.
        if(this.mapCols > screenWidth / this.tileSize) {
            colLimit = this.bufferCols;
        } else {
            colLimit = this.mapCols;
        }

        int rowLimit;
        if(this.mapRows > screenHeight / this.tileSize) {
            rowLimit = this.bufferRows;
        } else {
            rowLimit = this.mapRows;
        }

        for(row = 0; row < rowLimit; ++row) {
            for(col = 0; col < colLimit; ++col) {
                switch(this.renderMode) {
                    case 0:
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            srcX = this.tileColumn(layer, row, col);
                            srcY = this.tileRow(layer, row, col);
                            if(srcX != -1 && srcY != -1) {
                                destX = col * this.tileSize;
                                destY = row * this.tileSize;
                                // The clip limits drawing to one cell, and the whole tileset is
                                // drawn shifted so the wanted tile lands in it. A tile at sheet
                                // pixel (72,48) drawn to cell (24,0) puts the tileset at
                                // (-48,-48).
                                this.bufferGraphics.setClip(destX, destY, this.tileSize, this.tileSize);
                                this.bufferGraphics.drawImage(this.tileset, destX - srcX, destY - srcY, 0);
                            }
                        }
                        break;
                    case 1:
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            if((tileIndex = this.tileColumn(layer, row, col)) != -1) {
                                destX = col * this.tileSize;
                                destY = row * this.tileSize;
                                // In mode 1, tileColumn returns the raw id, so an id of -1 leaves
                                // the cell as it was.
                                this.bufferGraphics.drawImage(this.tiles[tileIndex], destX, destY, 0);
                            }
                        }
                        break;
                    case 2:
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            srcX = this.tileColumn(layer, row, col);
                            srcY = this.tileRow(layer, row, col);
                            if(srcX != -1 && srcY != -1) {
                                destX = col * this.tileSize;
                                destY = row * this.tileSize;
                                this.bufferGraphics.drawImage(this.tileSheets[srcY][srcX], destX, destY, 0);
                            }
                        }
                }
            }
        }

    }

    // x and y are offsets; they are turned into the new view position first
    private void moveView(int x, int y) {
        // Clamps the target, stores it as the view, then loads at most one column and one row to
        // keep the buffer covering the screen. Callers must therefore move no more than a tile per
        // call. The horizontal update runs first, so the row update uses the new firstColumn.
        try {
            x += this.viewX;
            y += this.viewY;
            // A move that would go past an edge stops at it, and the buffer is redrawn as for
            // any other move. On a map smaller than the screen the far edge is 0.
            if(x < 0) {
                x = 0;
            }

            if(y < 0) {
                y = 0;
            }

            if(x > this.maxViewX) {
                x = Math.max(0, this.maxViewX);
            }

            if(y > this.maxViewY) {
                y = Math.max(0, this.maxViewY);
            }

            int newY = y;
            int newX = x;
            this.viewX = newX;
            this.viewY = newY;
            // With a 360 px screen in a 384 px buffer, the screen still fits while viewX is at
            // most bufferX + 24, so a column is loaded once the view passes that. The second test
            // stops loading past the map's last column.
            if(newX > this.bufferX + this.margin && (this.bufferX + this.bufferWidth) / this.tileSize < this.mapCols) {
                try {
                    // The entering column index is one past the buffer's right edge. It is written
                    // at offsetX, the slot of the leftmost column, which is leaving. offsetX is
                    // read before bufferX advances, so the order here matters.
                    this.drawColumn((this.bufferX + this.bufferWidth) / this.tileSize, this.firstRow(), this.visibleRows(), this.offsetX(), this.offsetY());
                } catch(Exception e) {
                    e.printStackTrace();
                }

                this.bufferX += this.tileSize;
            }

            if(newX < this.bufferX) {
                // bufferX is lowered first, so firstColumn and offsetX both name the column
                // entering on the left, whose slot was held by the rightmost column.
                this.bufferX -= this.tileSize;
                this.drawColumn(this.firstColumn(), this.firstRow(), this.visibleRows(), this.offsetX(), this.offsetY());
            }

            if(newY > this.bufferY + this.margin && (this.bufferY + this.bufferHeight) / this.tileSize < this.mapRows) {
                // The entering row is written into the top row's slot, across the columns held
                // after the horizontal update.
                this.drawRow(this.firstColumn(), (this.bufferY + this.bufferHeight) / this.tileSize, this.visibleCols(), this.offsetX(), this.offsetY());
                this.bufferY += this.tileSize;
            }

            if(newY < this.bufferY) {
                this.bufferY -= this.tileSize;
                this.drawRow(this.firstColumn(), this.firstRow(), this.visibleCols(), this.offsetX(), this.offsetY());
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            StringBuffer debugBuffer1 = new StringBuffer();
            debugBuffer1.append("x = ").append(x);
            debugBuffer1.toString();
            StringBuffer debugBuffer2 = new StringBuffer();
            debugBuffer2.append("mapLastx  = ").append(this.maxViewX);
            debugBuffer2.toString();
            StringBuffer debugBuffer3 = new StringBuffer();
            debugBuffer3.append("y = ").append(y);
            debugBuffer3.toString();
            StringBuffer debugBuffer4 = new StringBuffer();
            debugBuffer4.append("mapLasty  = ").append(this.maxViewY);
            debugBuffer4.toString();
            StringBuffer debugBuffer5 = new StringBuffer();
            debugBuffer5.append("carx = ").append(this.bufferX).append(" buffSize = ").append(this.margin);
            debugBuffer5.toString();
            String separator = "---------------";
        }

    }

    /**
     * Reaches world (x, y) through moveView, one tile at a time and then the remainder, with all x
     * moves before any y move. From 0 to 60 with 24 px tiles this makes moves of 24, 24 and 12.
     * Because clamping happens in moveView, a target past an edge stops at the edge.
     */
    public final void moveTo(int x, int y) {
        int deltaX = x - this.viewX;
        int deltaY = y - this.viewY;
        int colCount = Math.abs(deltaX / this.tileSize);
        int rowCount = Math.abs(deltaY / this.tileSize);

        int i;
        for(i = 0; i < colCount; ++i) {
            if(deltaX < 0) {
                this.moveView(-this.tileSize, 0);
            } else {
                this.moveView(this.tileSize, 0);
            }
        }

        if(Math.abs(deltaX) % this.tileSize != 0) {
            if(deltaX < 0) {
                // Unary minus binds before %, and Java's % keeps the dividend's sign, so (-60) %
                // 24 is -12, the same as -(60 % 24).
                this.moveView(-Math.abs(deltaX) % this.tileSize, 0);
            } else {
                this.moveView(Math.abs(deltaX) % this.tileSize, 0);
            }
        }

        for(i = 0; i < rowCount; ++i) {
            if(deltaY < 0) {
                this.moveView(0, -this.tileSize);
            } else {
                this.moveView(0, this.tileSize);
            }
        }

        if(Math.abs(deltaY) % this.tileSize != 0) {
            if(deltaY < 0) {
                this.moveView(0, -Math.abs(deltaY) % this.tileSize);
            } else {
                this.moveView(0, Math.abs(deltaY) % this.tileSize);
            }
        }

    }

    /**
     * Map column index of the leftmost column held in the buffer.
     */
    private int firstColumn() {
        return this.bufferX / this.tileSize;
    }

    private int firstRow() {
        return this.bufferY / this.tileSize;
    }

    /**
     * Buffer x slot of that leftmost column.
     */
    private int offsetX() {
        return this.bufferX % this.bufferWidth;
    }

    private int offsetY() {
        return this.bufferY % this.bufferHeight;
    }

    /**
     * Rows from firstRow's slot down to the buffer's bottom edge before wrapping, capped at
     * mapRows. With bufferHeight 384, 24 px tiles and bufferY 120, this is (384 - 120) / 24 = 11.
     */
    private int visibleRows() {
        int rows;
        if((rows = (this.bufferHeight - this.bufferY % this.bufferHeight) / this.tileSize) > this.mapRows) {
            rows = this.mapRows;
        }

        return rows;
    }

    private int visibleCols() {
        int cols;
        if((cols = (this.bufferWidth - this.bufferX % this.bufferWidth) / this.tileSize) > this.mapCols) {
            cols = this.mapCols;
        }

        return cols;
    }

    /**
     * Writes map column col into buffer x slot offsetX, in two runs. The first rowCount rows go
     * from offsetY down to the bottom edge, and the rest go from the top. With offsetY 120 and 16
     * buffer rows, rows startRow..startRow+10 go to y 120..360 and startRow+11..startRow+15 go to
     * y 0..96.
     */
    private void drawColumn(int col, int startRow, int rowCount, int offsetX, int offsetY) {
        switch(this.renderMode) {
            case 0:
                for(int r = 0; r < rowCount; ++r) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int srcX = this.tileColumn(layer, startRow + r, col);
                        int srcY = this.tileRow(layer, startRow + r, col);
                        int destY = r * this.tileSize + offsetY;
                        this.bufferGraphics.setClip(offsetX, destY, this.tileSize, this.tileSize);
                        this.bufferGraphics.drawImage(this.tileset, offsetX - srcX, destY - srcY, 0);
                    }
                }

                // rows past the wrap point go to the top of the buffer
                if(this.bufferRows <= this.mapRows) {
                    for(int r = rowCount; r < this.bufferRows; ++r) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int srcY = this.tileRow(layer, startRow + r, col);
                            int srcX = this.tileColumn(layer, startRow + r, col);
                            int destY = (r - rowCount) * this.tileSize;
                            this.bufferGraphics.setClip(offsetX, destY, this.tileSize, this.tileSize);
                            this.bufferGraphics.drawImage(this.tileset, offsetX - srcX, destY - srcY, 0);
                        }
                    }
                }
                break;
            case 1:
                for(int r = 0; r < rowCount; ++r) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int tileIndex;
                        if((tileIndex = this.tileColumn(layer, startRow + r, col)) != -1) {
                            int destY = r * this.tileSize + offsetY;
                            // The tile image is drawn directly at the slot, so no clip is needed.
                            this.bufferGraphics.drawImage(this.tiles[tileIndex], offsetX, destY, 0);
                        }
                    }
                }

                if(this.bufferRows <= this.mapRows) {
                    for(int r = rowCount; r < this.bufferRows; ++r) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int tileIndex;
                            if((tileIndex = this.tileColumn(layer, startRow + r, col)) != -1) {
                                int destY = (r - rowCount) * this.tileSize;
                                this.bufferGraphics.drawImage(this.tiles[tileIndex], offsetX, destY, 0);
                            }
                        }
                    }
                }
                break;
            case 2:
                for(int r = 0; r < rowCount; ++r) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int sheetCol = this.tileColumn(layer, startRow + r, col);
                        int sheetRow;
                        if((sheetRow = this.tileRow(layer, startRow + r, col)) != -1 && sheetCol != -1) {
                            int destY = r * this.tileSize + offsetY;
                            this.bufferGraphics.drawImage(this.tileSheets[sheetRow][sheetCol], offsetX, destY, 0);
                        }
                    }
                }

                if(this.bufferRows <= this.mapRows) {
                    for(int r = rowCount; r < this.bufferRows; ++r) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int sheetRow = this.tileRow(layer, startRow + r, col);
                            int sheetCol = this.tileColumn(layer, startRow + r, col);
                            if(sheetRow != -1 && sheetCol != -1) {
                                int destY = (r - rowCount) * this.tileSize;
                                this.bufferGraphics.drawImage(this.tileSheets[sheetRow][sheetCol], offsetX, destY, 0);
                            }
                        }
                    }
                }
        }

    }

    /**
     * Mirrors drawColumn for map row row at buffer y slot offsetY. The first colCount columns run
     * from offsetX to the right edge, and the remaining columns wrap to x 0.
     */
    private void drawRow(int startCol, int row, int colCount, int offsetX, int offsetY) {
        switch(this.renderMode) {
            case 0:
                for(int c = 0; c < colCount; ++c) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int srcX = this.tileColumn(layer, row, startCol + c);
                        int srcY;
                        if((srcY = this.tileRow(layer, row, startCol + c)) != -1 && srcX != -1) {
                            int destX = c * this.tileSize + offsetX;
                            this.bufferGraphics.setClip(destX, offsetY, this.tileSize, this.tileSize);
                            this.bufferGraphics.drawImage(this.tileset, destX - srcX, offsetY - srcY, 0);
                        }
                    }
                }

                // columns past the wrap point go to the left edge of the buffer
                if(this.bufferCols <= this.mapCols) {
                    for(int c = colCount; c < this.bufferCols; ++c) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int srcX = this.tileColumn(layer, row, startCol + c);
                            int srcY;
                            if((srcY = this.tileRow(layer, row, startCol + c)) != -1 && srcX != -1) {
                                int destX = (c - colCount) * this.tileSize;
                                this.bufferGraphics.setClip(destX, offsetY, this.tileSize, this.tileSize);
                                this.bufferGraphics.drawImage(this.tileset, destX - srcX, offsetY - srcY, 0);
                            }
                        }
                    }
                }
                break;
            case 1:
                for(int c = 0; c < colCount; ++c) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int tileIndex;
                        if((tileIndex = this.tileColumn(layer, row, startCol + c)) != -1) {
                            int destX = c * this.tileSize + offsetX;
                            this.bufferGraphics.drawImage(this.tiles[tileIndex], destX, offsetY, 0);
                        }
                    }
                }

                if(this.bufferCols <= this.mapCols) {
                    for(int c = colCount; c < this.bufferCols; ++c) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int tileIndex;
                            if((tileIndex = this.tileColumn(layer, row, startCol + c)) != -1) {
                                int destX = (c - colCount) * this.tileSize;
                                this.bufferGraphics.drawImage(this.tiles[tileIndex], destX, offsetY, 0);
                            }
                        }
                    }
                }
                break;
            case 2:
                for(int c = 0; c < colCount; ++c) {
                    for(int layer = 0; layer < this.layerCount; ++layer) {
                        int sheetCol = this.tileColumn(layer, row, startCol + c);
                        int sheetRow;
                        if((sheetRow = this.tileRow(layer, row, startCol + c)) != -1 && sheetCol != -1) {
                            int destX = c * this.tileSize + offsetX;
                            this.bufferGraphics.drawImage(this.tileSheets[sheetRow][sheetCol], destX, offsetY, 0);
                        }
                    }
                }

                if(this.bufferCols <= this.mapCols) {
                    for(int c = colCount; c < this.bufferCols; ++c) {
                        for(int layer = 0; layer < this.layerCount; ++layer) {
                            int sheetCol = this.tileColumn(layer, row, startCol + c);
                            int sheetRow;
                            if((sheetRow = this.tileRow(layer, row, startCol + c)) != -1 && sheetCol != -1) {
                                int destX = (c - colCount) * this.tileSize;
                                this.bufferGraphics.drawImage(this.tileSheets[sheetRow][sheetCol], destX, offsetY, 0);
                            }
                        }
                    }
                }
        }

    }

    /**
     * Turns a cell's tile id into what the render mode draws with. With 8 tiles across and 24 px
     * tiles, id 19 gives x 72 in mode 0, 19 in mode 1 and sheet column 3 in mode 2.
     */
    private int tileColumn(int layer, int row, int col) {
        int result;
        switch(this.renderMode) {
            case 0:
                result = this.mapData[layer][row][col] % this.tilesAcross * this.tileSize;
                break;
            case 1:
                result = this.mapData[layer][row][col];
                break;
            case 2:
                result = this.mapData[layer][row][col] % this.tilesAcross;
                break;
            default:
                String debug = "层错误---------the ceng is Excpeion";
                result = 0;
        }

        return result;
    }

    /**
     * Row counterpart of tileColumn. With the same numbers, id 19 gives y 48 in mode 0 and sheet
     * row 2 in mode 2; mode 1 returns the raw id again.
     */
    private int tileRow(int layer, int row, int col) {
        int result;
        switch(this.renderMode) {
            case 0:
                result = this.mapData[layer][row][col] / this.tilesAcross * this.tileSize;
                break;
            case 1:
                result = this.mapData[layer][row][col];
                break;
            case 2:
                result = this.mapData[layer][row][col] / this.tilesAcross;
                break;
            default:
                result = 0;
        }

        return result;
    }

    // draws the wrapped buffer in up to four pieces
    public final void paint(Graphics g, int x, int y) {
        // Copies the screen-sized window at the view's wrapped position. With viewX 25, the first
        // piece is 359 px from buffer x 25, and the second is the last 1 px taken from buffer x 0.
        // With viewX 0, the first piece is 384 wide and cut to 360, and the second has width -24
        // and is skipped. The lower pieces handle vertical wrap the same way.
        int bx = this.viewX % this.bufferWidth;
        int by = this.viewY % this.bufferHeight;
        int firstWidth = this.bufferWidth - bx;
        int firstHeight = this.bufferHeight - by;
        this.drawPart(g, this.buffer, bx, by, firstWidth, firstHeight, 0, x, y, 0);
        this.drawPart(g, this.buffer, 0, by, this.screenWidth - firstWidth, firstHeight, 0, x + firstWidth, y, 0);
        this.drawPart(g, this.buffer, bx, 0, firstWidth, this.screenHeight - firstHeight, 0, x, y + firstHeight, 0);
        this.drawPart(g, this.buffer, 0, 0, this.screenWidth - firstWidth, this.screenHeight - firstHeight, 0, x + firstWidth, y + firstHeight, 0);
    }

    /**
     * Skips pieces with no area and cuts each one to the screen size. drawRegion gets transform 0
     * (none) and anchor 0, which the platform treats as top-left, whatever values were passed in.
     */
    private void drawPart(Graphics g, Image source, int srcX, int srcY, int width, int height, int ignoredTransform, int dstX, int dstY, int ignoredAnchor) {
        if(width > 0 && height > 0) {
            int clippedWidth = width;
            int clippedHeight = height;
            if(width > this.screenWidth) {
                clippedWidth = this.screenWidth;
            }

            if(height > this.screenHeight) {
                clippedHeight = this.screenHeight;
            }

            g.drawRegion(source, srcX, srcY, clippedWidth, clippedHeight, 0, dstX, dstY, 0);
        }
    }

    public final int getViewX() {
        return this.viewX;
    }

    public final int getViewY() {
        return this.viewY;
    }

    /**
     * Eases the view so that world point (x, y) moves toward the screen centre. When the target is
     * more than 4 px off centre, the view moves by scrollStep; otherwise it moves by the exact
     * gap. With a 360 px screen and the target at screen x 100, the gap of 80 gives a move of
     * -scrollStep; at 178, it gives -2. scrollStep goes straight to moveView, so the
     * one-tile-per-call limit applies to it.
     */
    public final void centerOn(int x, int y) {
        if(x - this.viewX < this.screenWidth / 2) {
            if(this.screenWidth / 2 - (x - this.viewX) > 4) {
                this.moveView(-this.scrollStep, 0);
            } else {
                this.moveView(-(this.screenWidth / 2 - (x - this.viewX)), 0);
            }
        }

        // When the target is right of centre, the view moves right the same way; at screen x 183
        // the move is +3.
        if(x - this.viewX > this.screenWidth / 2) {
            if(x - this.viewX - this.screenWidth / 2 > 4) {
                this.moveView(this.scrollStep, 0);
            } else {
                this.moveView(x - this.viewX - this.screenWidth / 2, 0);
            }
        }

        if(y - this.viewY < this.screenHeight / 2) {
            if(this.screenHeight / 2 - (y - this.viewY) > 4) {
                this.moveView(0, -this.scrollStep);
            } else {
                this.moveView(0, -(this.screenHeight / 2 - (y - this.viewY)));
            }
        }

        // The vertical checks run after the horizontal move and use the updated viewY.
        if(y - this.viewY > this.screenHeight / 2) {
            if(y - this.viewY - this.screenHeight / 2 > 4) {
                this.moveView(0, this.scrollStep);
            } else {
                this.moveView(0, y - this.viewY - this.screenHeight / 2);
            }
        }

    }
}
