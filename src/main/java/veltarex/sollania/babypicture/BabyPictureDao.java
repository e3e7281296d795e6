/*
 * Reads and writes BabyPicture rows through an OrmLite DAO, and works out each baby's profile
 * picture by combining the profile-picture flag with a baby UUID. The active baby comes from
 * BabyDao, which the constructor takes from the application. Making a picture the profile picture
 * happens in two steps: clear the flag on the active baby's current picture, then save the new
 * picture with the flag set. Every query catches SQLException and returns null or false instead of
 * throwing, and logs how long it took.
 */
package veltarex.sollania.babypicture;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static veltarex.sollania.babypicture.BabyPicture.COLUMN_BABY_UUID;
import static veltarex.sollania.babypicture.BabyPicture.COLUMN_FILE_NAME;
import static veltarex.sollania.babypicture.BabyPicture.COLUMN_IS_PROFILE_PICTURE;
import static veltarex.sollania.babypicture.BabyPicture.OBJECT_REQUIRES_UPLOAD;

public class BabyPictureDao extends BaseDao {

    /**
     * OrmLite DAO for the picture table, fetched from the database helper when this object is
     * constructed.
     */
    private Dao<BabyPicture, Integer> babyPictureDao;
    private DatabaseHelper databaseHelper = null;
    private BabyDao babyDao;

    @Override
    public Dao getDao() {
        return babyPictureDao;
    }

    /**
     * Creates the helper lazily through OpenHelperManager the first time it is requested and
     * reuses it after that.
     */
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * getHelper must run before the DAO field is read, because the constructor takes the picture
     * DAO from the helper.
     */
    public BabyPictureDao(SollaNiaApplication application) {
        super(application);
        babyPictureDao = getHelper().getBabyPictureDao();
        babyDao = application.getBabyDao();
    }

    /**
     * createOrUpdate inserts or replaces a row by file name; returns false on SQLException and
     * true otherwise.
     */
    public synchronized boolean save(final BabyPicture babyPicture) {
        try{
            babyPictureDao.createOrUpdate(babyPicture);
        }catch (SQLException sqlException){
            return false;
        }
        return true;
    }

    /**
     * The previous picture is read before its flag is cleared, so its in-memory copy still has the
     * flag set; if saving the new picture fails, saving that copy writes the flag back. The unflag
     * step targets the active baby's UUID, not the UUID on the picture passed in.
     */
    public synchronized boolean saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(BabyPicture babyPicture) {
        BabyPicture previousProfilePicture = getActiveBabyPicture();
        //Before creating/updating, unflag the active baby's current profile picture
        removeProfilePictureFlagFromProfilePicture();

        babyPicture.setPictureIsProfilePicture(true);

        if (!save(babyPicture)) {
            if (previousProfilePicture != null) {
                save(previousProfilePicture);
            }
            return false;
        }

        return true;
    }


    public String getActiveBabyUuid(){
        return babyDao.getActiveBabyUuid();
}

    /**
     * Returns null when the active baby has no flagged picture or the query fails.
     */
    public String getActiveBabyProfilePictureLocation(){
        BabyPicture activeBabyPicture = getActiveBabyPicture();
        return activeBabyPicture == null ? null : activeBabyPicture.getPictureLocation();
    }

    public BabyPicture getActiveBabyPicture(){
        return getBabyPicture(babyDao.getActiveBabyUuid());
    }

    /**
     * Finds a picture by its file-name key; returns null when there is no match or the query
     * fails.
     */
    public BabyPicture findByPictureUuid(String pictureUuid){
        Long startTime = System.currentTimeMillis();
        BabyPicture babyPicture = null;
        try{
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();

            Where where = queryBuilder.where();
            where.eq(COLUMN_FILE_NAME, pictureUuid);

            PreparedQuery<BabyPicture> preparedQuery = queryBuilder.prepare();
            babyPicture = babyPictureDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - startTime) + " required milliseconds to query data for findByPictureUuid");

            return babyPicture;
        }catch (SQLException sqlException){
            return null;
        }
    }

    /**
     * Returns the first row that is both flagged as a profile picture and belongs to the given
     * baby; returns null on no match or on SQLException.
     */
    public BabyPicture getBabyPicture(String babyUuid){

        Long startTime = System.currentTimeMillis();
        BabyPicture babyPicture = null;
        try{
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();

            Where where = queryBuilder.where();
            where.eq(COLUMN_IS_PROFILE_PICTURE, true);
            where.and();
            where.eq(COLUMN_BABY_UUID, babyUuid);

            PreparedQuery<BabyPicture> preparedQuery = queryBuilder.prepare();
            babyPicture = babyPictureDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getBabyPicture");
            return babyPicture;
        }catch (SQLException sqlException){
            return null;
        }
    }

    /**
     * Clears the profile flag on every flagged row of the active baby in one UPDATE; returns true
     * even when no rows matched.
     */
    public synchronized boolean removeProfilePictureFlagFromProfilePicture(){
        Long startTime = System.currentTimeMillis();
        try{
            UpdateBuilder<BabyPicture, Integer> updateBuilder = babyPictureDao.updateBuilder();

            Where where = updateBuilder.where();
            where.eq(COLUMN_IS_PROFILE_PICTURE, true);
            where.and();
            where.eq(COLUMN_BABY_UUID, babyDao.getActiveBabyUuid());

            updateBuilder.updateColumnValue(COLUMN_IS_PROFILE_PICTURE, false);

            updateBuilder.update();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - startTime) + " required milliseconds to query data for removeProfilePictureFlagFromProfilePicture");

            return true;
        }catch (SQLException sqlException){
            return false;
        }
    }

    /**
     * Selects every row still marked as needing upload; returns null on failure, so callers must
     * tell null apart from an empty list.
     */
    public List<BabyPicture> getAllPicturesThatRequireUploading() {
        Long startTime = System.currentTimeMillis();
        try{
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();
            queryBuilder.where().eq(OBJECT_REQUIRES_UPLOAD, true);
            List<BabyPicture> babyPictures = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllPicturesThatRequireUploading");
            return babyPictures;
        } catch (SQLException sqlException) {
            return null;
        }
    }


    /**
     * Loads all flagged pictures once, then gives each non-deleted baby the location of the first
     * flagged picture whose baby UUID matches. For example, with babies A and B and one flagged
     * picture for B, A gets a null location and B gets that picture's path.
     */
    public List<BabyListData> getAllBabyNamesAndPictureLocations() {
        Long startTime = System.currentTimeMillis();
        try{
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();

            Where where = queryBuilder.where();
            where.eq(COLUMN_IS_PROFILE_PICTURE, true);

            PreparedQuery<BabyPicture> preparedQuery = queryBuilder.prepare();

            List<BabyPicture> babyPictures = babyPictureDao.query(preparedQuery);

            List<Baby> babies = babyDao.getAllBabiesExcludingDeleted();
            List<BabyListData> babyListDatas = new ArrayList<>();

            // With no babies the method returns null rather than an empty list, even though the
            // picture query ran.
            if(babies == null || babies.size() == 0){
                return null;
            }

            for (int babyIndex = 0; babyIndex < babies.size(); babyIndex++){
                BabyListData babyListData = new BabyListData();
                babyListData.setBabyName(babies.get(babyIndex).getBabyName());
                babyListData.setIsActiveBaby(babies.get(babyIndex).isActiveBaby());
                babyListData.setBabyUuid(babies.get(babyIndex).getBabyUniqueIdentifier());

                //Use the first profile picture belonging to this baby
                for(int pictureIndex = 0; pictureIndex < babyPictures.size(); pictureIndex++){
                    if(babyPictures.get(pictureIndex).getBabyUuid().equals(babies.get(babyIndex).getBabyUniqueIdentifier())){
                        babyListData.setPictureLocation(babyPictures.get(pictureIndex).getPictureLocation());
                        break;
                    }
                }

                babyListDatas.add(babyListData);
            }
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),(System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabyNamesAndPictureLocations");

            return babyListDatas;
        }catch (SQLException sqlException){
            return null;
        }
    }

    /**
     * Returns every picture row, or null if the query fails.
     */
    public List<BabyPicture> getAllBabyPictures() {
        Long startTime = System.currentTimeMillis();
        try{
            List<BabyPicture> babyPictures = babyPictureDao.queryForAll();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabyPictures");
            return babyPictures;
        }catch (SQLException sqlException){
            return null;
        }
    }
}
