/*
 * Keeps one note in the SQLite tables NOTE, BLOCK and TRAILS, and mirrors the note's page order in
 * memory. setup must run first: it sets the note key that the queries filter on, creates the NOTE
 * row from the builder values when it is missing, and loads the page keys sorted by SORT. Each
 * page insertion or deletion then rewrites SORT from the in-memory list, so the two agree. Points
 * pass through putTrail into a buffer, endTrails turns the buffer into an entity, and putTrails
 * writes that entity as a row. Photos, background and clean commands write or delete rows
 * directly.
 */
package cn.renrador.views.module;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;

/**
 * The store of one note: its pages (blocks) in order, and the strokes, photos and background of
 * each page. A stroke is built point by point (putTrail) and ended by endTrails; putTrails saves it.
 * Commands: 2 goes to a page, 10 cleans the page, 11 cleans its photos, 13 cleans its strokes.
 */
public class TrailsManageModule {
    private static final int CMD_TO_BLOCK = 2;
    private static final int CMD_CLEAN_SCREEN = 10;
    private static final int CMD_CLEAN_PHOTO = 11;
    private static final int CMD_CLEAN_TRAIL = 13;

    /**
     * Taken from the DAO session; every query below names its table and columns as plain strings.
     */
    private final SQLiteDatabase db;
    private String title;
    private boolean isHorizontal;
    private DeviceType deviceType = DeviceType.TOUCH;
    private long userId;
    private String noteKey;
    private NoteEntity noteEntity;
    /**
     * Page keys in display order; the key at index i is stored with SORT i.
     */
    private final List<String> blocks = new ArrayList<>();
    private int loadFirstBlocks;
    private boolean asyncSave;

    /**
     * Page, colour and last timestamp of the stroke putTrail is building; trailPoints holds its
     * points until endTrails takes them.
     */
    private String trailBlock;
    private int trailColor;
    private long lastPointTime;
    private final List<PointEntity> trailPoints = new ArrayList<>();

    public TrailsManageModule(Context context, DaoSession daoSession) {
        this.db = daoSession.getDatabase();
    }

    public void setLoadFristblocks(int num) {
        loadFirstBlocks = num;
    }

    public TrailsManageModule setTitle(String title) {
        this.title = title;
        return this;
    }

    public TrailsManageModule setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        return this;
    }

    public TrailsManageModule setDeviceType(DeviceType deviceType) {
        if (deviceType != null) this.deviceType = deviceType;
        return this;
    }

    public TrailsManageModule setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    /** Opens the note, creating it when it does not exist yet. */
    public TrailsManageModule setup(String noteKey) {
        this.noteKey = noteKey;
        // readNote filters on noteKey, so the key is assigned first.
        noteEntity = readNote();
        // Only a missing note is created from the builder values, so setTitle, setDeviceType,
        // setIsHorizontal and setUserId must run before setup. An existing note keeps its stored
        // values, which checkNoteDeviceType and checkNoteDirection then compare.
        if (noteEntity == null) {
            ContentValues values = new ContentValues();
            values.put("NOTE_KEY", noteKey);
            values.put("TITLE", title);
            values.put("DEVICE_TYPE", deviceType.getValue());
            values.put("IS_HORIZONTAL", isHorizontal ? 1 : 0);
            values.put("USER_ID", userId);
            values.put("BG_COLOR", 0);
            db.insert("NOTE", null, values);
            // Read back so noteEntity holds the row as stored.
            noteEntity = readNote();
        }
        // Cleared first so a second setup, or one after dispose, does not add the keys twice.
        blocks.clear();
        Cursor cursor = db.query("BLOCK", new String[]{"BLOCK_KEY"}, "NOTE_KEY=?", new String[]{noteKey}, null, null, "SORT");
        while (cursor.moveToNext()) blocks.add(cursor.getString(0));
        cursor.close();
        return this;
    }

    /**
     * Gives null when no NOTE row has noteKey; IS_HORIZONTAL is stored as 1 or 0.
     */
    private NoteEntity readNote() {
        Cursor cursor = db.query("NOTE", new String[]{"TITLE", "DEVICE_TYPE", "IS_HORIZONTAL", "USER_ID", "BG_COLOR"}, "NOTE_KEY=?", new String[]{noteKey}, null, null, null);
        NoteEntity result = null;
        if (cursor.moveToFirst()) {
            result = new NoteEntity(noteKey, cursor.getString(0), cursor.getInt(1), cursor.getInt(2) == 1, cursor.getLong(3), cursor.getInt(4));
        }
        cursor.close();
        return result;
    }

    /** Gives a note without pages the named pages, or one new page. */
    public TrailsManageModule initBlock(String[] blockArray) {
        // Adds nothing to a note that already has pages, so it can be called on every open.
        if (blocks.isEmpty()) {
            if (blockArray != null && blockArray.length > 0) {
                // Named pages are appended in array order, e.g. {"a","b"} gives a at SORT 0 and b
                // at SORT 1.
                for (String block : blockArray) addBlock(blocks.size(), block);
            } else {
                addBlock(0, newKey());
            }
        }
        return this;
    }

    public TrailsManageModule asyncSave(boolean asyncSave) {
        this.asyncSave = asyncSave;
        return this;
    }

    public boolean checkNoteDeviceType() {
        // False before setup, while noteEntity is null.
        return noteEntity != null && noteEntity.getDeviceType() == deviceType.getValue();
    }

    public boolean checkNoteDirection() {
        return noteEntity != null && noteEntity.getIsHorizontal() == isHorizontal;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public NoteEntity getNoteEntity() {
        return noteEntity;
    }

    public void updateNoteIsHorizontal(boolean isHorizontal) {
        // The in-memory flag changes too, so checkNoteDirection is true afterwards.
        this.isHorizontal = isHorizontal;
        ContentValues values = new ContentValues();
        values.put("IS_HORIZONTAL", isHorizontal ? 1 : 0);
        db.update("NOTE", values, "NOTE_KEY=?", new String[]{noteKey});
        noteEntity = readNote();
    }

    private static String newKey() {
        // Gives 32 hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- pages ----

    private String addBlock(int index, String blockKey) {
        // The list position decides the order; the row is inserted with PAGE 0, and saveOrder then
        // numbers every page.
        blocks.add(index, blockKey);
        ContentValues values = new ContentValues();
        values.put("BLOCK_KEY", blockKey);
        values.put("NOTE_KEY", noteKey);
        values.put("PAGE", 0);
        values.put("CREATE_TIME", System.currentTimeMillis());
        db.insert("BLOCK", null, values);
        saveOrder();
        return blockKey;
    }

    private void saveOrder() {
        // Rewrites SORT for every page, one UPDATE each. E.g. [A,B] with C inserted at index 1
        // becomes A=0, C=1, B=2.
        for (int i = 0; i < blocks.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("SORT", i);
            db.update("BLOCK", values, "BLOCK_KEY=?", new String[]{blocks.get(i)});
        }
    }

    public List<String> getBlockList() {
        // A read-only view of the live list, so it shows later page changes.
        return Collections.unmodifiableList(blocks);
    }

    public int getBlockCount() {
        return blocks.size();
    }

    public int getBlockIndex(String blockKey) {
        return blocks.indexOf(blockKey);
    }

    public String getBlockForIndex(int index) {
        // An index out of range gives null, including -1, which getEndBlock passes for an empty
        // note.
        return index >= 0 && index < blocks.size() ? blocks.get(index) : null;
    }

    public String getStartBlock() {
        return getBlockForIndex(0);
    }

    public String getEndBlock() {
        return getBlockForIndex(blocks.size() - 1);
    }

    public String getLastBlock() {
        return getEndBlock();
    }

    public String getNextBlock(String blockKey) {
        int index = blocks.indexOf(blockKey);
        // An unknown key gives null, and so does the last page, through the range check.
        return index < 0 ? null : getBlockForIndex(index + 1);
    }

    public String getFrontBlock(String blockKey) {
        int index = blocks.indexOf(blockKey);
        // The first page (index 0) and unknown keys have no front page.
        return index <= 0 ? null : getBlockForIndex(index - 1);
    }

    /** A new page after the given one; ms is the delay the page was turned after (not kept). */
    public String appendBlock(String blockKey, long ms) {
        return appendSpecifyBlock(blockKey, newKey(), ms);
    }

    public String appendSpecifyBlock(String parentBlock, String nextBlock, long ms) {
        int index = blocks.indexOf(parentBlock);
        // Gives null when the parent is not in this note or the new key is already used, so no
        // page key appears twice.
        if (index < 0 || blocks.contains(nextBlock)) return null;
        return addBlock(index + 1, nextBlock);
    }

    /** Appends num pages at the end and gives the last of them. */
    public String appendBlocks(int num) {
        // Starts from the current end page, so num 0 gives that page, or null for an empty note.
        String result = getEndBlock();
        for (int i = 0; i < num; i++) result = addBlock(blocks.size(), newKey());
        return result;
    }

    public String insertBlock(String blockKey) {
        return insertSpecifyBlock(blockKey, newKey(), 0);
    }

    public String insertBlock(String blockKey, int ms) {
        return insertSpecifyBlock(blockKey, newKey(), ms);
    }

    public String insertSpecifyBlock(String parentBlock, String frontBlock, int ms) {
        int index = blocks.indexOf(parentBlock);
        // Inserting at the parent's own index puts the new page before it: [A,B] with parent B
        // gives [A,C,B].
        if (index < 0 || blocks.contains(frontBlock)) return null;
        return addBlock(index, frontBlock);
    }

    public void delBlock(String blockKey) {
        // Only a page of this note is deleted. Its strokes and photos go first, then its row, then
        // the remaining pages are renumbered, e.g. [A,C,B] without C becomes A=0, B=1.
        if (!blocks.remove(blockKey)) return;
        db.delete("TRAILS", "BLOCK_KEY=?", new String[]{blockKey});
        db.delete("BLOCK", "BLOCK_KEY=?", new String[]{blockKey});
        saveOrder();
    }

    public BlockEntity getblockByblockKey(String blockKey) {
        Cursor cursor = db.query("BLOCK", new String[]{"PAGE", "BG_PHOTO"}, "BLOCK_KEY=?", new String[]{blockKey}, null, null, null);
        BlockEntity result = null;
        // Gives null when the page has no row.
        if (cursor.moveToFirst()) result = new BlockEntity(blockKey, noteKey, cursor.getInt(0), cursor.getString(1));
        cursor.close();
        return result;
    }

    public void updateBlockPage(BlockEntity blockEntity) {
        ContentValues values = new ContentValues();
        values.put("PAGE", blockEntity.getPage());
        db.update("BLOCK", values, "BLOCK_KEY=?", new String[]{blockEntity.getBlockKey()});
    }

    public int getPageFromDB(String blockKey) {
        BlockEntity block = getblockByblockKey(blockKey);
        // A missing page counts as 0, the same as a page never given a number.
        return block == null ? 0 : block.getPage();
    }

    /** Page number to page key, for the pages that stand for a printed page. */
    public HashMap<Integer, String> getBlockAndPageHm() {
        HashMap<Integer, String> result = new HashMap<>();
        for (String block : blocks) {
            int page = getPageFromDB(block);
            // Runs one query per page. Only numbers above 0 are mapped, and when two pages share a
            // number the later page in order wins.
            if (page > 0) result.put(page, block);
        }
        return result;
    }

    /** The page standing for the given printed page number, as key to index. */
    public HashMap<String, Integer> getPagerKeyBlockKeyValue(String pager) {
        HashMap<String, Integer> result = new HashMap<>();
        for (int i = 0; i < blocks.size(); i++) {
            // Compares the number's decimal text with pager, so "3" matches page 3 but "03" does
            // not; pages still at 0 match "0".
            if (String.valueOf(getPageFromDB(blocks.get(i))).equals(pager)) result.put(blocks.get(i), i);
        }
        return result;
    }

    // ---- strokes, photos, commands ----

    /** Adds one point (in scene units) to the stroke being written on the page. */
    public void putTrail(DevicePoint devicePoint, String block, int color, float width, float pressure, int duration) {
        // A new stroke starts when the page changes or no stroke is open. lastPointTime is set to
        // this point's time, so the first point gets speed 0.
        if (!block.equals(trailBlock) || trailPoints.isEmpty()) {
            trailPoints.clear();
            trailBlock = block;
            lastPointTime = duration;
        }
        // The colour given with the latest point becomes the colour of the whole stroke.
        trailColor = color;
        PointEntity last = trailPoints.isEmpty() ? null : trailPoints.get(trailPoints.size() - 1);
        float speed = 0;
        // Speed stays 0 unless time moved forward. E.g. 100 units in 10 ms gives 100/10/20 = 0.5,
        // while 400 units in 10 ms is capped at 1.
        if (last != null && duration > lastPointTime) {
            double distance = Math.hypot(devicePoint.getOriginalX() - last.getX(), devicePoint.getOriginalY() - last.getY());
            // scene units per ms, 1 at 20 units/ms or more
            speed = (float) Math.min(1, distance / (duration - lastPointTime) / 20);
        }
        lastPointTime = duration;
        trailPoints.add(new PointEntity(devicePoint.getOriginalX(), devicePoint.getOriginalY(), width, duration, speed));
    }

    /** Ends the stroke being written and gives it (not yet saved), or null when none was begun. */
    public TrailsEntity endTrails() {
        // Null when putTrail has not been called since the last endTrails.
        if (trailPoints.isEmpty()) return null;
        TrailsEntity result = new TrailsEntity(trailBlock, TrailsEntity.TYPE_TRAIL, trailColor, trailPoints, null);
        // Cleared so that the next putTrail begins a new stroke.
        trailPoints.clear();
        return result;
    }

    public void putTrails(TrailsEntity trailsEntity) {
        // Null is ignored, and command entities are never stored.
        if (trailsEntity == null || trailsEntity.getTrailType() == TrailsEntity.TYPE_COMMAND) return;
        ContentValues values = new ContentValues();
        values.put("NOTE_KEY", noteKey);
        values.put("BLOCK_KEY", trailsEntity.getBlock());
        values.put("TRAIL_TYPE", trailsEntity.getTrailType());
        values.put("COLOR", trailsEntity.getColor());
        values.put("DATA", trailsEntity.getData());
        values.put("EXT_INFO", trailsEntity.getExtInfo());
        // The new row id is written back onto the entity; SQLiteDatabase.insert gives -1 when the
        // row is not written.
        trailsEntity.setId(db.insert("TRAILS", null, values));
    }

    /** Places (or moves) the photo with the given key on the page. */
    public TrailsEntity putPhoto(String block, float x, float y, float width, float height, int rotate, String photoKey) {
        // The old rows with this key are removed first, so a moved photo replaces its old place
        // instead of adding a second one.
        delPhotoTrails(block, photoKey);
        List<PhotoEntity> points = new ArrayList<>();
        points.add(new PhotoEntity(x, y, width, height, rotate));
        TrailsEntity result = new TrailsEntity(block, TrailsEntity.TYPE_PHOTO, 0, points, photoKey);
        putTrails(result);
        return result;
    }

    public void delPhotoTrails(String block, String photoKey) {
        // Matches on page, photo type and key, so the same photo on another page stays.
        db.delete("TRAILS", "BLOCK_KEY=? AND TRAIL_TYPE=? AND EXT_INFO=?", new String[]{block, String.valueOf(TrailsEntity.TYPE_PHOTO), String.valueOf(photoKey)});
    }

    public TrailsEntity putBgColor(int color) {
        ContentValues values = new ContentValues();
        values.put("BG_COLOR", color);
        db.update("NOTE", values, "NOTE_KEY=?", new String[]{noteKey});
        noteEntity = readNote();
        // Returned as a command entity carrying the colour, which putTrails will not store.
        return new TrailsEntity(0, null, TrailsEntity.TYPE_COMMAND, color, null, null);
    }

    public void putBgPhoto(String block, String photoKey) {
        ContentValues values = new ContentValues();
        values.put("BG_PHOTO", photoKey);
        // The background photo is kept on the BLOCK row, not in TRAILS, so the clean commands
        // leave it in place.
        db.update("BLOCK", values, "BLOCK_KEY=?", new String[]{block});
    }

    public TrailsEntity exeCommand(String block, int command) {
        // 10 removes every row of the page, photos included; 11 and 13 remove one type each; any
        // other command, such as 2, changes nothing here.
        if (command == CMD_CLEAN_SCREEN) {
            db.delete("TRAILS", "BLOCK_KEY=?", new String[]{block});
        } else if (command == CMD_CLEAN_PHOTO || command == CMD_CLEAN_TRAIL) {
            int type = command == CMD_CLEAN_PHOTO ? TrailsEntity.TYPE_PHOTO : TrailsEntity.TYPE_TRAIL;
            db.delete("TRAILS", "BLOCK_KEY=? AND TRAIL_TYPE=?", new String[]{block, String.valueOf(type)});
        }
        // The command number travels in the colour slot of the returned entity.
        return new TrailsEntity(0, block, TrailsEntity.TYPE_COMMAND, command, null, null);
    }

    public List<TrailsEntity> getTrails(String block) {
        return queryTrails("BLOCK_KEY=?", new String[]{block}, null);
    }

    private List<TrailsEntity> queryTrails(String selection, String[] args, String limit) {
        List<TrailsEntity> result = new ArrayList<>();
        // Without a limit, rows come oldest first by _id; with a limit the order is reversed, so
        // limit "1" gives the newest row.
        Cursor cursor = db.query("TRAILS", new String[]{"_id", "BLOCK_KEY", "TRAIL_TYPE", "COLOR", "DATA", "EXT_INFO"}, selection, args, null, null, limit == null ? "_id" : "_id DESC", limit);
        while (cursor.moveToNext()) {
            result.add(new TrailsEntity(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getBlob(4), cursor.getString(5)));
        }
        cursor.close();
        return result;
    }

    /** The last stroke written on the page. */
    public TrailsEntity getLastTrails(String block) {
        // Only strokes count, so photos on the page are never returned here.
        List<TrailsEntity> list = queryTrails("BLOCK_KEY=? AND TRAIL_TYPE=?", new String[]{block, String.valueOf(TrailsEntity.TYPE_TRAIL)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last stroke written in the note. */
    public TrailsEntity getLastTrails() {
        List<TrailsEntity> list = queryTrails("NOTE_KEY=? AND TRAIL_TYPE=?", new String[]{noteKey, String.valueOf(TrailsEntity.TYPE_TRAIL)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Removes the page's last stroke and gives its id, or -1 when the page has none. */
    public long delOneBlcokTrail(String block) {
        TrailsEntity last = getLastTrails(block);
        // Gives -1 when the page has no strokes; photos are not removed here.
        if (last == null) return -1;
        db.delete("TRAILS", "_id=?", new String[]{String.valueOf(last.getId())});
        return last.getId();
    }

    public void dispose() {
        // Clears memory only; the page list stays empty until setup runs again.
        trailPoints.clear();
        blocks.clear();
    }
}
