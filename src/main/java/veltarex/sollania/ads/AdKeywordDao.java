/*
 * Reads and deletes stored ad keywords by their ISO-3 language column through an ORMLite DAO taken
 * from the shared helper. Language codes are lowercased before comparison. SQL errors do not
 * propagate: a delete reports 0 rows and a query returns an empty list. The combined lookup falls
 * back to English keywords when the requested language has none.
 */
package veltarex.sollania.ads;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.constants.Language;
import veltarex.sollania.persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdKeywordDao extends BaseDao {
  private final Dao<AdKeyword, Long> adKeywordDao;

  public AdKeywordDao(SollaNiaApplication application) {
    super(application);
    adKeywordDao = getHelper().getAdKeywordDao();
  }

  @Override
  public Dao getDao() {
    return adKeywordDao;
  }

  public int deleteForLanguage(String iso3Language) {
    try {
      DeleteBuilder<AdKeyword, Long> builder = adKeywordDao.deleteBuilder();
      // The code is lowercased so "ENG" and "eng" select the same rows, matching the lowercased
      // enum name used for English.
      builder.where().eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, iso3Language.toLowerCase());
      return builder.delete();
    } catch (SQLException e) {
      // A failed delete looks the same to callers as deleting nothing.
      return 0;
    }
  }

  public List<AdKeyword> findAllByLanguageOrEnglish(String iso3Language) {
    try {
      QueryBuilder<AdKeyword, Long> builder = adKeywordDao.queryBuilder();
      builder.where().eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, iso3Language.toLowerCase());
      List<AdKeyword> keywordCandidates = builder.query();

      // For example "fra" with no stored rows falls through to the English rows; if English is
      // empty too, the caller gets an empty list.
      if (keywordCandidates.size() > 0) {
        return keywordCandidates;
      }

      return findAllInEnglish();

    } catch (SQLException e) {
      return new ArrayList<>();
    }
  }

  public List<AdKeyword> findAllInEnglish() {
    try {
      QueryBuilder<AdKeyword, Long> builder = adKeywordDao.queryBuilder();
      // Language.ENG.name() is "ENG", lowercased here to "eng".
      builder.where().eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, Language.ENG.name().toLowerCase());
      return builder.query();
    } catch (SQLException e) {
      return new ArrayList<>();
    }
  }
}
