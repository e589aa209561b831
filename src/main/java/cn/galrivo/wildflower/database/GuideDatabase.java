/*
 * Reads and writes the app's local tables (plants, packages, images, collected plants, exam
 * records, the profile row and the session) through a prepared-statement API on the connection
 * from getConnection. Most methods follow one cycle: build the SQL text, prepare it, bind 1-based
 * parameters, call step until it returns false, then close the statement in a finally block that
 * ignores close errors. Library errors are printed and turn into a default result (-1, false, null
 * or an empty or partial list) instead of being thrown. Insert methods read the new row id with
 * last_insert_rowid() through a second statement. Several queries splice caller-written clause
 * text into the SQL, so the caller's placeholders and args must line up.
 */
package cn.galrivo.wildflower.database;

import android.content.Context;

import cn.galrivo.slt.Database;
import cn.galrivo.slt.Exception;
import cn.galrivo.slt.Stmt;

import java.util.ArrayList;

/**
 * No statement outlives a method call: each method asks getConnection for the connection, prepares
 * its own statement and closes it before returning.
 */
public class GuideDatabase extends DatabaseHelper {
    
    public GuideDatabase(Context context) {
        // Hands the file name "xguide.db", null and 2 to the parent constructor.
        super(context, "xguide.db", null, 2);
    }
    
    /**
     * Binds each string in args to placeholder i+1, because placeholders count from 1. For
     * example, args {"5","rose"} puts "5" at ?1 and "rose" at ?2. A null array binds nothing. The
     * same statement is returned so the call can be chained.
     */
    public static Stmt bindArgs(Stmt stmt, String[] args) {
        if (null != args) {
            for(int i=0; i<args.length; i++){
                stmt.bind(i + 1, args[i]);
            }
        }
        return stmt;
    }
    
    /**
     * Insert exam record.
     */
    public long insertExamRecord(int rightScore, int totalTopic, long startTime, long endTime){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("insert into tb_exam_records(ex_right_score,ex_question_total,ex_test_starttime,ex_test_endtime) values(?,?,?,?)");
        Stmt stmt = null;
        boolean hasRec = false;
        // Stays -1 unless the row id lookup below actually produces a value, so -1 means that no
        // id was obtained.
        long row = -1;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, rightScore);
                stmt.bind(2, totalTopic);
                stmt.bind(3, startTime);
                stmt.bind(4, endTime);
                // The insert is stepped until step returns false. hasRec turns true only if some
                // step call returns true, and the row id is looked up only in that case.
                while(stmt.step()){
                    hasRec = true;
                }
                if(hasRec){
                    // The insert statement is closed before stmt is reused for the id query, so
                    // finally only has to close the second one.
                    stmt.close();
                    // last_insert_rowid() is the rowid of the connection's latest insert.
                    // Selecting it FROM tb_exam_records yields that same value once per row in the
                    // table, so the loop just keeps the last copy. An empty table leaves row at
                    // -1.
                    stmt = db.prepare("select last_insert_rowid() from tb_exam_records");
                    if(null != stmt){
                        while(stmt.step()){
                            row = stmt.column_long(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The catch names cn.galrivo.slt.Exception, imported above, which shadows
            // java.lang.Exception. Runtime errors such as a NullPointerException are not caught
            // here and propagate to the caller.
            e.printStackTrace();
        }finally {
            // Closes whatever stmt points to at this moment, either the insert or the id query
            // after the swap. Library close errors are dropped so they cannot replace the value
            // being returned.
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return row;
    }
    
    /**
     * Insert package.
     */
    public long insertPackage(PackageInfo info){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("insert into tb_packages(pk_id,pk_name,pk_type,pk_pcount,pk_icount,pk_description,pk_author)")
          .append(" values(?,?,?,?,?,?,?)");
        Stmt stmt = null;
        boolean hasRec = false;
        long row = -1;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // pk_id is bound from info.id, so the caller chooses the package id instead of the
                // table assigning one. The seven binds must stay in the same order as the seven
                // columns named above.
                stmt.bind(1, info.id);
                stmt.bind(2, info.name);
                stmt.bind(3, info.type);
                stmt.bind(4, info.plantCount);
                stmt.bind(5, info.imageCount);
                stmt.bind(6, info.description);
                stmt.bind(7, info.author);
                // Uses the same hasRec / last_insert_rowid() sequence as insertExamRecord, reading
                // the id back from tb_packages.
                while(stmt.step()){
                    hasRec = true;
                }
                if(hasRec){
                    stmt.close();
                    stmt = db.prepare("select last_insert_rowid() from tb_packages");
                    if(null != stmt){
                        while(stmt.step()){
                            row = stmt.column_long(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return row;
    }
    
    /**
     * Insert plant.
     * 
     * @return                row id; -1 : fail to insert.
     */
    public long insertPlant(PlantInfo info){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Twenty columns are paired with twenty placeholders. The bind positions below follow this
        // column order exactly, so adding or moving a column means renumbering every later bind.
        sb.append("insert into tb_plants(pl_id,pl_pk_id,pl_name,pl_alias,pl_binomial_nomenclature,")
          .append("pl_fl_inflorescence,pl_fl_florescence,pl_fl_corolla,pl_fl_color,")
          .append("pl_le_phyllotaxy,pl_le_shape,pl_le_margin,pl_le_segmentation,pl_le_combination,")
          .append("pl_fr_cortex,pl_fr_category,pl_fr_color,")
          .append("pl_thumbnails_path,pl_description,pl_family) ")
          .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        Stmt stmt = null;
        boolean hasRec = false;
        long row = -1;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // info.color feeds the flower column pl_fl_color, while info.fruitColor feeds
                // pl_fr_color at position 17.
                stmt.bind(1, info.id);
                stmt.bind(2, info.pkId);
                stmt.bind(3, info.name);
                stmt.bind(4, info.alias);
                stmt.bind(5, info.binomialNomenclature);
                stmt.bind(6, info.inflorescence);
                stmt.bind(7, info.florescence);
                stmt.bind(8, info.corolla);
                stmt.bind(9, info.color);
                stmt.bind(10, info.phyllotaxy);
                stmt.bind(11, info.shape);
                stmt.bind(12, info.margin);
                stmt.bind(13, info.segmentation);
                stmt.bind(14, info.combination);
                stmt.bind(15, info.cortex);
                stmt.bind(16, info.category);
                stmt.bind(17, info.fruitColor);
                stmt.bind(18, info.thumbnailsPath);
                stmt.bind(19, info.description);
                stmt.bind(20, info.family);
                while(stmt.step()){
                    hasRec = true;
                }
                if(hasRec){
                    stmt.close();
                    // The row id comes from the connection's last insert. It is returned only when
                    // stepping the insert reported a row; otherwise the method returns -1, as
                    // documented.
                    stmt = db.prepare("select last_insert_rowid() from tb_plants");
                    if(null != stmt){
                        while(stmt.step()){
                            row = stmt.column_long(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return row;
    }
    
    /**
     * Query session.
     */
    public Record querySession(String selection){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // The selection text is appended with nothing bound, so the caller writes the whole tail
        // itself, for example "where ss_id='x'" or an empty string. This method never binds
        // parameters.
        sb.append("select ss_id,ss_pw,ss_actoken,ss_retoken,ss_time")
          .append(" from tb_session ")
          .append(selection);
        Stmt stmt = null;
        Record rec = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // Each row replaces rec, so with several matches the last one stepped wins. With
                // no match rec stays null. Column mapping: ss_id to key, ss_pw to value,
                // ss_actoken to source, ss_retoken to label, ss_time to timestamp. updateSession
                // writes the same mapping back.
                while(stmt.step()){
                    rec = new Record();
                    rec.key = stmt.column_string(0);
                    rec.value = stmt.column_string(1);
                    rec.source = stmt.column_string(2);
                    rec.label = stmt.column_string(3);
                    rec.timestamp = stmt.column_long(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        // A null return means no row, or a failure before any row was read.
        return rec;
    }
    
    /**
     * Query menus.
     */
    public ArrayList queryMenus(int parentId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("select me_id, me_name, me_is_option, me_icon_path,me_is_exact,me_foreign_value,me_foreign_key, me_description,me_parent_id")
          .append(" from tb_menu_info")
          .append(" where me_parent_id=?");
        Stmt stmt = null;
        // The list is created before prepare, so this method returns an empty list, never null,
        // when nothing matches or the query fails.
        ArrayList list = new ArrayList();
        try {
            stmt = db.prepare(sb.toString());
            // Unlike its siblings, this method uses the prepared statement without a null check.
            stmt.bind(1, parentId);
            while(stmt.step()){
                ListItem item = new ListItem();
                item.id = stmt.column_int(0);
                item.name = stmt.column_string(1);
                // A flag is true only when the stored integer is exactly 1. A value of 2 or NULL
                // reads as false.
                item.single = stmt.column_long(2) == 1;
                item.imageUrl = stmt.column_string(3);
                item.exact = stmt.column_long(4) == 1;
                item.value = stmt.column_string(5);
                item.column = stmt.column_string(6);
                item.description = stmt.column_string(7);
                item.parentId = stmt.column_int(8);
                // hasImage is 1 for any non-null icon path, an empty string included, and 0 only
                // for NULL.
                item.hasImage = item.imageUrl != null ? 1 : 0;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Query plant list.
     */
    public ArrayList queryPlantList(String where, String[] args){
        Stmt stmt = null;
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("select pl_id,pl_name,pl_alias,pl_binomial_nomenclature,pl_fl_florescence,pl_thumbnails_path,pl_description,pl_family")
          .append(" from tb_plants");
        // The where text follows " where " verbatim. Its ? placeholders are filled from args in
        // order, so a where with two ? needs args of length 2.
        if(where != null){
            sb.append(" where ");
            sb.append(where);
        }
        // list stays null if prepare returns null or throws. Once prepare succeeds it becomes an
        // empty list, so null marks a failure and an empty list marks no matches.
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                bindArgs(stmt, args);
                list = new ArrayList();
                while(stmt.step()){
                    Plant plant = new Plant();
                    plant.id = stmt.column_int(0);
                    plant.name = stmt.column_string(1);
                    plant.alias = stmt.column_string(2);
                    plant.binomialNomenclature = stmt.column_string(3);
                    plant.florescence = stmt.column_string(4);
                    plant.thumbnailsPath = stmt.column_string(5);
                    plant.description = stmt.column_string(6);
                    plant.family = stmt.column_string(7);
                    list.add(plant);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        // Rows end up in the order the database returns them; this query sets no order.
        return list;
    }
    
    /**
     * Query plant briefs.
     */
    public ArrayList queryPlantBriefs(String where, String[] args){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("select pl_id,pl_pk_id,pl_name,pl_alias,pl_binomial_nomenclature,pl_fl_florescence,pl_thumbnails_path, pl_family")
          .append(" from tb_plants");
        if(where != null){
            sb.append(" where ");
            sb.append(where);
        }
        Stmt stmt = null;
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // Arguments are bound only when a where clause was given, so args passed with a
                // null where are ignored here, unlike in queryPlantList.
                if(where != null){
                    bindArgs(stmt, args);
                }
                list = new ArrayList();
                // Fills the brief Plant view: it includes pkId but no description, which
                // queryPlantList returns instead.
                while(stmt.step()){
                    Plant plant = new Plant();
                    plant.id = stmt.column_int(0);
                    plant.pkId = stmt.column_int(1);
                    plant.name = stmt.column_string(2);
                    plant.alias = stmt.column_string(3);
                    plant.binomialNomenclature = stmt.column_string(4);
                    plant.florescence = stmt.column_string(5);
                    plant.thumbnailsPath = stmt.column_string(6);
                    plant.family = stmt.column_string(7);
                    list.add(plant);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Query full plants.
     */
    public ArrayList queryFullPlants(String where, String[] args){
        Stmt stmt = null;
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Selects all twenty columns in the same order insertPlant writes them, so read index k
        // matches insert bind position k+1.
        sb.append("select pl_id,pl_pk_id,pl_name,pl_alias,pl_binomial_nomenclature,pl_fl_inflorescence,pl_fl_florescence,pl_fl_corolla,pl_fl_color,pl_le_phyllotaxy,pl_le_shape,pl_le_margin,pl_le_segmentation,pl_le_combination,pl_fr_cortex,pl_fr_category,pl_fr_color,pl_thumbnails_path,pl_description,pl_family")
         .append(" from tb_plants");
        if(where != null){
            sb.append(" where ");
            sb.append(where);
        }
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                bindArgs(stmt, args);
                list = new ArrayList();
                while(stmt.step()){
                    // Returns PlantInfo objects, the same type insertPlant and updatePlant take,
                    // so a plant read here can be edited and written back.
                    PlantInfo plant = new PlantInfo();
                    plant.id = stmt.column_int(0);
                    plant.pkId = stmt.column_int(1);
                    plant.name = stmt.column_string(2);
                    plant.alias = stmt.column_string(3);
                    plant.binomialNomenclature = stmt.column_string(4);
                    plant.inflorescence = stmt.column_string(5);
                    plant.florescence = stmt.column_string(6);
                    plant.corolla = stmt.column_string(7);
                    plant.color = stmt.column_string(8);
                    plant.phyllotaxy = stmt.column_string(9);
                    plant.shape = stmt.column_string(10);
                    plant.margin = stmt.column_string(11);
                    plant.segmentation = stmt.column_string(12);
                    plant.combination = stmt.column_string(13);
                    plant.cortex = stmt.column_string(14);
                    plant.category = stmt.column_string(15);
                    plant.fruitColor = stmt.column_string(16);
                    plant.thumbnailsPath = stmt.column_string(17);
                    plant.description = stmt.column_string(18);
                    plant.family = stmt.column_string(19);
                    list.add(plant);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Next free plant id in the range starting at 1000000.
     */
    public int nextPlantId(){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Only ids in [1000000, 4000000) count, so rows with ids outside that band never influence
        // the next id.
        sb.append("select max(pl_id) from tb_plants where pl_id >= 1000000 and pl_id < 4000000");
        Stmt stmt = null;
        int id = 1000000;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                while(stmt.step()){
                    int maxId = stmt.column_int(0);
                    // max() over no rows is NULL, and it reads as 0 here, so an empty band gives
                    // 1000000. Example: if the highest id in the band is 1000041, the method
                    // returns 1000042.
                    if(maxId == 0){
                        id = 1000000;
                    }else{
                        id = maxId + 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        // The 1000000 default is also returned when prepare or step fails.
        return id;
    }
    
    /**
     * Query packages.
     */
    public ArrayList queryPackages(String where, String[] args){
        Stmt stmt = null;
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // pk_type comes before pk_name here, which is the reverse of insertPackage's column order;
        // the reads below follow this select's order.
        sb.append("select pk_id,pk_type,pk_name,pk_pcount,pk_icount,pk_description,pk_author")
          .append(" from tb_packages");
        if(where != null){
            sb.append(" where ");
            sb.append(where);
        }
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                bindArgs(stmt, args);
                list = new ArrayList();
                while(stmt.step()){
                    PackageInfo pk = new PackageInfo();
                    pk.id = stmt.column_int(0);
                    pk.type = stmt.column_int(1);
                    pk.name = stmt.column_string(2);
                    pk.plantCount = stmt.column_int(3);
                    pk.imageCount = stmt.column_int(4);
                    pk.description = stmt.column_string(5);
                    pk.author = stmt.column_string(6);
                    // stored packages are always reported with type 2
                    pk.type = 2;
                    list.add(pk);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Query images.
     */
    public ArrayList queryImages(String where, String[] args){
        Stmt stmt = null;
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Maps im_pl_id, im_type, im_path, im_url and im_license onto ChoiceItem in order.
        // insertImage writes the same five fields.
        sb.append("select im_pl_id, im_type,im_path, im_url,im_license")
          .append(" from tb_images");
        if(where != null){
            sb.append(" where ");
            sb.append(where);
        }
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                bindArgs(stmt, args);
                list = new ArrayList();
                while(stmt.step()){
                    ChoiceItem item = new ChoiceItem();
                    item.plantId = stmt.column_int(0);
                    item.type = stmt.column_int(1);
                    item.path = stmt.column_string(2);
                    item.url = stmt.column_string(3);
                    item.license = stmt.column_string(4);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Is plant collected ?
     */
    public boolean isCollected(int plantId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("select co_pl_id")
          .append(" from tb_collect where ")
          .append("co_pl_id=?");
        Stmt stmt = null;
        boolean exists = false;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, plantId);
                // Any row at all, duplicates included, makes the answer true. No rows, or a
                // failure, gives false.
                while(stmt.step()){
                    exists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return exists;
    }
    
    /**
     * Query collects.
     */
    public ArrayList queryCollects(String where, String[] args){
        Stmt stmt = null;
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // co_lat and co_lng are read as doubles and co_datetime as a long, which holds the
        // millisecond value stored by insertCollect.
        sb.append("select co_pl_id, co_lat,co_lng, co_notes,co_datetime")
          .append(" from tb_collect");
        if(where != null){
            // without arguments the clause is appended as given
            if(args != null){
                // The keyword is added only when args exist. With args null, the where text is
                // appended directly after "from tb_collect" with no space, so it must start with a
                // space. Example: " order by co_datetime desc" gives "...from tb_collect order by
                // co_datetime desc".
                sb.append(" where ");
            }
            // With args present, the where text is used as a filter and its ? placeholders are
            // filled in order by bindArgs.
            sb.append(where);
        }
        ArrayList list = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                bindArgs(stmt, args);
                list = new ArrayList();
                while(stmt.step()){
                    Category item = new Category();
                    item.plantId = stmt.column_int(0);
                    item.lat = stmt.column_double(1);
                    item.lng = stmt.column_double(2);
                    item.notes = stmt.column_string(3);
                    item.timestamp = stmt.column_long(4);
                    // id is copied from plantId, so each Category's id is the plant id.
                    item.id = item.plantId;
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return list;
    }
    
    /**
     * Insert collect.
     * 
     * @return                          row id; -1 : indicate that insert fail.
     */
    public long insertCollect(int plantId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Only the plant id and the time are written, so the latitude, longitude and notes columns
        // receive whatever the table gives unset columns.
        sb.append("insert into tb_collect(co_pl_id, co_datetime) values(?, ?)");
        Stmt stmt = null;
        boolean hasRec = false;
        long row = -1;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, plantId);
                // The time is stored as milliseconds since the epoch, and queryCollects reads it
                // back as a long.
                stmt.bind(2, System.currentTimeMillis());
                while(stmt.step()){
                    hasRec = true;
                }
                if(hasRec){
                    stmt.close();
                    stmt = db.prepare("select last_insert_rowid() from tb_collect");
                    if(null != stmt){
                        while(stmt.step()){
                            row = stmt.column_long(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return row;
    }
    
    /**
     * Insert image.
     */
    public long insertImage(ChoiceItem image){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Stores the same five image fields that queryImages reads, with the row id read back
        // afterwards as in the other insert methods.
        sb.append("insert into tb_images(im_pl_id, im_type,im_path,im_url,im_license)")
        .append(" values(?,?,?,?,?)");
        Stmt stmt = null;
        boolean hasRec = false;
        long row = -1;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, image.plantId);
                stmt.bind(2, image.type);
                stmt.bind(3, image.path);
                stmt.bind(4, image.url);
                stmt.bind(5, image.license);
                while(stmt.step()){
                    hasRec = true;
                }
                if(hasRec){
                    stmt.close();
                    stmt = db.prepare("select last_insert_rowid() from tb_images");
                    if(null != stmt){
                        while(stmt.step()){
                            row = stmt.column_long(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return row;
    }
    
    /**
     * Delete exam records.
     */
    public void deleteExamRecords(){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from tb_exam_records");
        Stmt stmt = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // Stepping until false runs the delete to completion. With no where clause it
                // removes every exam record.
                while(stmt.step()){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Delete images of plant.
     */
    public void deleteImagesOfPlant(int plantId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from tb_images where im_pl_id=?");
        Stmt stmt = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, plantId);
                // Deletes every image row for the plant, whether there are none, one or many.
                while(stmt.step()){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Delete collects of plant.
     */
    public void deleteCollectsOfPlant(int plantId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("delete from tb_collect where co_pl_id=?");
        Stmt stmt = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, plantId);
                while(stmt.step()){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Delete plant.
     */
    public void deletePlant(int plantId){
        // Images and collect rows go first, then the plant row. Each of the three deletes catches
        // and prints its own error, so a failure in one does not stop the others.
        deleteImagesOfPlant(plantId);
        deleteCollectsOfPlant(plantId);
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Only the single plant row with the given pl_id is removed.
        sb.append("delete from tb_plants where pl_id=?");
        Stmt stmt = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, plantId);
                while(stmt.step()){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Delete package.
     */
    public void deletePackage(int packageId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Only the package row is removed. Plants that still point to this id are moved to package
        // 0 by resetOrphanPlants.
        sb.append("delete from tb_packages where pk_id=?");
        Stmt stmt = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, packageId);
                while(stmt.step()){}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Reset orphan plants.
     */
    public boolean resetOrphanPlants(){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Plants whose package row is gone are moved to package 0. deletePackage leaves plant rows
        // alone, so their pl_pk_id still names the removed package. Packages 0 (built in) and 1
        // (the local collection) have no row in tb_packages.
        sb.append("update tb_plants set pl_pk_id=?")
        .append(" where pl_pk_id not in (0, 1) and pl_pk_id not in (select pk_id from tb_packages)");
        Stmt stmt = null;
        boolean updated = false;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // 0 is the package that orphaned plants are moved to. Example: a plant with
                // pl_pk_id 7 and no package 7 becomes 0, while plants in packages 0 and 1 are left
                // alone.
                stmt.bind(1, 0);
                while(stmt.step()){
                    // updated becomes true only if a step call reports a row. The number of plants
                    // changed is not counted.
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return updated;
    }
    
    /**
     * Count by package id.
     */
    public PackageInfo countByPackage(int packageId){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        sb.append("select count(_id)")
        .append(" from tb_plants where pl_pk_id=?");
        
        StringBuilder sb2 = new StringBuilder();
        // Images are counted by im_type equal to the package id, so im_type carries the package id
        // for this count.
        sb2.append("select count(_id)")
        .append(" from tb_images where im_type=?");
        
        Stmt stmt = null;
        PackageInfo pk = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, packageId);
                while(stmt.step()){
                    pk = new PackageInfo();
                    pk.plantCount = stmt.column_int(0);
                }
                // The plant-count statement is closed before stmt is reassigned, because finally
                // closes only the statement stmt holds at the end.
                stmt.close();
            }
            stmt = db.prepare(sb2.toString());
            if(null != stmt){
                stmt.bind(1, packageId);
                // pk is created here only if the plant count produced no row, so the image count
                // is still returned even then.
                while(stmt.step()){
                    if(null == pk){
                        pk = new PackageInfo();
                    }
                    pk.imageCount = stmt.column_int(0);
                }
            }
            // The id is set only after at least one count succeeded. Example: package 3 with 12
            // plants and 40 images returns id 3, plantCount 12 and imageCount 40. If neither count
            // produced a row, null is returned.
            if(null != pk){
                pk.id = packageId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return pk;
    }
    
    /**
     * Update AppSettings.
     */
    public boolean updateProfile(AppSettings profile){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // Changes only row _id=1 and does not create it. When that row is missing nothing changes,
        // so saveSettings inserts it first.
        sb.append("update tb_profile set pr_name=?,pr_email=?,pr_sex=?,pr_birthday=?,pr_level=?,pr_cost=?,pr_key=?")
        .append(" where _id=1");
        Stmt stmt = null;
        boolean updated = false;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, profile.name);
                stmt.bind(2, profile.email);
                stmt.bind(3, profile.sex);
                stmt.bind(4, profile.birthday);
                stmt.bind(5, profile.userLevel);
                stmt.bind(6, profile.cost);
                stmt.bind(7, profile.key);
                // updated is true only if a step call reports a row, so it does not show how many
                // rows were changed.
                while(stmt.step()){
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return updated;
    }
    
    /**
     * Query AppSettings.
     */
    public AppSettings queryProfile(){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // pr_string is read into profileString, but updateProfile never writes that column, so its
        // value comes from whatever wrote the row some other way.
        sb.append("select pr_name, pr_email,pr_sex, pr_birthday,pr_level,pr_cost,pr_string,pr_key")
        .append(" from tb_profile where _id=1");
        Stmt stmt = null;
        AppSettings profile = null;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                // Returns null when row _id=1 does not exist or the query fails.
                while(stmt.step()){
                    profile = new AppSettings();
                    profile.name = stmt.column_string(0);
                    profile.email = stmt.column_string(1);
                    profile.sex = stmt.column_int(2);
                    profile.birthday = stmt.column_long(3);
                    profile.userLevel = stmt.column_int(4);
                    profile.cost = stmt.column_int(5);
                    profile.profileString = stmt.column_string(6);
                    profile.key = stmt.column_string(7);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return profile;
    }
    
    public boolean updateSession(Record session){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // The statement has no where clause, so every row in tb_session receives these values. The
        // field-to-column mapping matches querySession.
        sb.append("update tb_session set ss_id=?,ss_pw=?,ss_actoken=?,ss_retoken=?,ss_time=?");
        Stmt stmt = null;
        boolean updated = false;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, session.key);
                stmt.bind(2, session.value);
                stmt.bind(3, session.source);
                stmt.bind(4, session.label);
                stmt.bind(5, session.timestamp);
                while(stmt.step()){
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return updated;
    }
    
    public boolean updatePlant(PlantInfo info){
        Database db = getConnection();
        StringBuilder sb = new StringBuilder();
        // pl_id is not in the set list. It is bound last, at position 20, in the where clause, so
        // positions 1 to 19 follow insertPlant's order with the id taken out.
        sb.append("update tb_plants set pl_pk_id=?,pl_name=?,pl_alias=?,pl_binomial_nomenclature=?,")
        .append("pl_fl_inflorescence=?,pl_fl_florescence=?,pl_fl_corolla=?,pl_fl_color=?,")
        .append("pl_le_phyllotaxy=?,pl_le_shape=?,pl_le_margin=?,pl_le_segmentation=?,pl_le_combination=?,")
        .append("pl_fr_cortex=?,pl_fr_category=?,pl_fr_color=?,")
        .append("pl_thumbnails_path=?,pl_description=?, ")
        .append("pl_family=? ")
        .append(" where pl_id=?");
        Stmt stmt = null;
        boolean updated = false;
        try {
            stmt = db.prepare(sb.toString());
            if(null != stmt){
                stmt.bind(1, info.pkId);
                stmt.bind(2, info.name);
                stmt.bind(3, info.alias);
                stmt.bind(4, info.binomialNomenclature);
                stmt.bind(5, info.inflorescence);
                stmt.bind(6, info.florescence);
                stmt.bind(7, info.corolla);
                stmt.bind(8, info.color);
                stmt.bind(9, info.phyllotaxy);
                stmt.bind(10, info.shape);
                stmt.bind(11, info.margin);
                stmt.bind(12, info.segmentation);
                stmt.bind(13, info.combination);
                stmt.bind(14, info.cortex);
                stmt.bind(15, info.category);
                stmt.bind(16, info.fruitColor);
                stmt.bind(17, info.thumbnailsPath);
                stmt.bind(18, info.description);
                stmt.bind(19, info.family);
                // Only the row whose pl_id equals info.id changes. An unknown id changes nothing.
                stmt.bind(20, info.id);
                while(stmt.step()){
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(null != stmt){
                    stmt.close();
                }
            } catch (Exception e2) {
            }
        }
        return updated;
    }
    
    /**
     * Removes the profile row; saveSettings writes it again.
     */
    public void deleteSettings(){
        // Uses the shared execute helper, which takes SQL with no parameters.
        execute("delete from tb_profile where _id=1");
    }
    
    /**
     * Writes the profile row _id=1, creating it when it is missing.
     */
    public boolean saveSettings(AppSettings settings){
        // "insert or ignore" leaves an existing row _id=1 untouched and creates an empty one only
        // when it is missing, so the update that follows always has a row to change. The update's
        // result is what this method returns.
        execute("insert or ignore into tb_profile(_id) values(1)");
        return updateProfile(settings);
    }
    
    /**
     * Prepares, steps to completion and closes one SQL string that has no parameters. Errors are
     * printed rather than thrown.
     */
    private void execute(String sql){
        Stmt stmt = null;
        try {
            // The prepare result is stepped without a null check, unlike the other methods.
            stmt = getConnection().prepare(sql);
            while(stmt.step()){}
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(null != stmt){
                stmt.close();
            }
        }
    }
}
