/*
 * Fills in default argument values for calls on ApiInterface and builds the Retrofit Call without
 * sending it. Each method whose name ends in $default takes the caller's arguments, an int mask
 * and an Object that must be null. A set mask bit marks a parameter as omitted, counting 1 for the
 * first parameter after api, 2 for the second, 4 for the third and so on. The method puts that
 * parameter's default in place and then calls the matching ApiInterface method. The plain-named
 * methods near the end pass everything straight to one of these, so their mask bits keep the
 * meaning of the target's parameter positions. Some defaults are read from string resources
 * through the Application singleton.
 */
package app.network.api;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.view.Application;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

/**
 * Holds no fields and keeps no state between calls. A clear mask bit means the caller's value is
 * used as given, null included. For a parameter that has no default, its bit changes nothing. The
 * Call that comes back has not run yet; the caller still has to execute or enqueue it.
 */
public final class ApiRequestsKt {
    /**
     * The id (bit 1) has no default, so only bit 2 matters here. For example, mask 2 with baseUrl
     * null sends the data_url resource, while mask 0 passes baseUrl through unchanged, even if it
     * is null.
     */
    public static Call getNovel$default(ApiInterface api, int id, String baseUrl, int mask, Object obj) {
        // A non-null obj is rejected before any default is worked out, so no resource is read on
        // that path. The same guard opens every $default helper in this class.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNovel");
        } else if ((mask & 2) != 0) {
            // The resource is looked up again on each call through the Application instance; this
            // class keeps no cached copy.
            baseUrl = Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.data_url);
            // Kotlin's Intrinsics check throws if the lookup gave null, so api.getNovel never
            // receives a null default url.
            Intrinsics.checkNotNullExpressionValue(baseUrl, "Application.instance.bas\u2026String(R.string.data_url)");
        }
        // Once the default is settled, the ApiInterface call is returned as is.
        return api.getNovel(id, baseUrl);
    }

    /**
     * Defaults are page 1 (bit 1), perPage 100 (bit 2), sortBy "updated_at" (bit 4) and
     * publisherId null (bit 8). The page default picks one of two otherwise identical calls
     * instead of reassigning page. For example, mask 5 gives page 1, the caller's perPage, sortBy
     * "updated_at" and the caller's publisherId.
     */
    public static Call getPublisherInfo$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Integer publisherId, int mask, Object obj) {
        Call publisherInfo;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPublisherInfo");
        }
        if ((mask & 1) != 0) {
            // Bit 1 set: the literal 1 replaces page, and the other three slots use the same
            // inline choices as the else branch.
            publisherInfo = api.getPublisherInfo(1, (mask & 2) != 0 ? Integer.valueOf(100) : perPage, (mask & 4) != 0 ? "updated_at" : sortBy, (mask & 8) != 0 ? null : publisherId);
        } else {
            // Bit 1 clear: the caller's page is sent as is, so a null page reaches ApiInterface
            // unchanged.
            publisherInfo = api.getPublisherInfo(page, (mask & 2) != 0 ? Integer.valueOf(100) : perPage, (mask & 4) != 0 ? "updated_at" : sortBy, (mask & 8) != 0 ? null : publisherId);
        }
        return publisherInfo;
    }

    /**
     * novelId (bit 1) is required, and bit 2 swaps page for 1. Because page is a primitive int, a
     * caller setting bit 2 still passes some number, and that number is ignored. For example, mask
     * 2 with page 7 calls getPurchaseInfo(novelId, 1).
     */
    public static Call getPurchaseInfo$default(ApiInterface api, int novelId, int page, int mask, Object obj) {
        Call purchaseInfo;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPurchaseInfo");
        }
        if ((mask & 2) != 0) {
            purchaseInfo = api.getPurchaseInfo(novelId, 1);
        } else {
            purchaseInfo = api.getPurchaseInfo(novelId, page);
        }
        return purchaseInfo;
    }

    /**
     * Defaults are page 1, perPage 100, period null, categoryId null, rankType "read" and filter
     * null (bits 1 to 32). For example, mask 49 (32+16+1) gives page 1, rankType "read" and filter
     * null, and keeps the caller's perPage, period and categoryId.
     */
    public static Call getRank$default(ApiInterface api, Integer page, Integer perPage, String period, Integer categoryId, String rankType, String filter, int mask, Object obj) {
        Call rank;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRank");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        // filterValue starts null and takes the caller's filter only when bit 32 is clear. The
        // result is the same as the null defaults set by reassignment elsewhere in this method.
        String filterValue = null;
        if ((mask & 4) != 0) {
            period = null;
        }
        String periodValue = period;
        if ((mask & 8) != 0) {
            categoryId = null;
        }
        Integer categoryIdValue = categoryId;
        if ((mask & 16) != 0) {
            rankType = "read";
        }
        String rankTypeValue = rankType;
        // This test is inverted compared with the others: equal to zero means the filter was
        // supplied.
        if ((mask & 32) == 0) {
            filterValue = filter;
        }
        // Every argument here is one of the resolved local copies, in ApiInterface's parameter
        // order.
        rank = api.getRank(pageValue, perPageValue, periodValue, categoryIdValue, rankTypeValue, filterValue);
        return rank;
    }

    /**
     * Defaults are page 1, perPage 100 and sortBy null. For example, mask 3 with sortBy "x" sends
     * page 1, perPage 100 and sortBy "x".
     */
    public static Call getReadBooks$default(ApiInterface api, Integer page, Integer perPage, String sortBy, int mask, Object obj) {
        Call readBooks;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getReadBooks");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = null;
        }
        readBooks = api.getReadBooks(pageValue, perPageValue, sortBy);
        return readBooks;
    }

    /**
     * Only two bits apply: page becomes 1 and perPage becomes 100. Mask 0 sends both values
     * exactly as given, null included.
     */
    public static Call getReadTopic$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call readTopic;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getReadTopic");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        readTopic = api.getReadTopic(pageValue, perPage);
        return readTopic;
    }

    /**
     * keyword (bit 1) has no default. Each of the six limits defaults to 5 through bits 2, 4, 8,
     * 16, 32 and 64. For example, mask 126 sends 5 for all six limits, and mask 6 sets only the
     * first two to 5.
     */
    public static Call getSearchOption$default(ApiInterface api, String keyword, Integer firstLimit, Integer secondLimit, Integer thirdLimit, Integer fourthLimit, Integer fifthLimit, Integer sixthLimit, int mask, Object obj) {
        Call searchOption;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearchOption");
        }
        if ((mask & 2) != 0) {
            firstLimit = 5;
        }
        Integer firstLimitValue = firstLimit;
        if ((mask & 4) != 0) {
            secondLimit = 5;
        }
        Integer secondLimitValue = secondLimit;
        if ((mask & 8) != 0) {
            thirdLimit = 5;
        }
        Integer thirdLimitValue = thirdLimit;
        if ((mask & 16) != 0) {
            fourthLimit = 5;
        }
        Integer fourthLimitValue = fourthLimit;
        if ((mask & 32) != 0) {
            fifthLimit = 5;
        }
        Integer fifthLimitValue = fifthLimit;
        if ((mask & 64) != 0) {
            sixthLimit = 5;
        }
        // The sixth limit is passed directly rather than through a copy, but it has already been
        // defaulted above.
        searchOption = api.getSearchOption(keyword, firstLimitValue, secondLimitValue, thirdLimitValue, fourthLimitValue, fifthLimitValue, sixthLimit);
        return searchOption;
    }

    /**
     * id is the first parameter, so bit 1 replaces it with 1. The primitive id the caller passes
     * is then ignored.
     */
    public static Call getTask$default(ApiInterface api, int id, int mask, Object obj) {
        Call task;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTask");
        }
        if ((mask & 1) != 0) {
            task = api.getTask(1);
        } else {
            task = api.getTask(id);
        }
        return task;
    }

    /**
     * id (bit 1) is required. page defaults to 1 and perPage to 25, which is smaller than the 100
     * most list helpers here use. For example, mask 6 calls getTopicAndColumnContentData(id, 1,
     * 25).
     */
    public static Call getTopicAndColumnContentData$default(ApiInterface api, int id, Integer page, Integer perPage, int mask, Object obj) {
        Call topicAndColumnContentData;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicAndColumnContentData");
        }
        if ((mask & 2) != 0) {
            page = 1;
        }
        if ((mask & 4) != 0) {
            perPage = 25;
        }
        topicAndColumnContentData = api.getTopicAndColumnContentData(id, page, perPage);
        return topicAndColumnContentData;
    }

    /**
     * Eleven optional parameters map to bits 1 through 1024. page defaults to 1 and perPage to
     * 100, and the nine filters from sortBy to ids all default to null. For example, mask 2047
     * sends page 1, perPage 100 and nine nulls, while mask 3 keeps every filter exactly as the
     * caller gave it.
     */
    public static Call getTopicList$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Boolean enabled, Integer authorId, Integer publisherId, String keyword, String tag, Long timestamp, String status, List ids, int mask, Object obj) {
        Call topicList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = null;
        }
        String sortByValue = sortBy;
        if ((mask & 8) != 0) {
            enabled = null;
        }
        Boolean enabledValue = enabled;
        if ((mask & 16) != 0) {
            authorId = null;
        }
        Integer authorIdValue = authorId;
        if ((mask & 32) != 0) {
            publisherId = null;
        }
        Integer publisherIdValue = publisherId;
        if ((mask & 64) != 0) {
            keyword = null;
        }
        String keywordValue = keyword;
        if ((mask & 128) != 0) {
            tag = null;
        }
        String tagValue = tag;
        if ((mask & 256) != 0) {
            timestamp = null;
        }
        Long timestampValue = timestamp;
        if ((mask & 512) != 0) {
            status = null;
        }
        String statusValue = status;
        if ((mask & 1024) != 0) {
            ids = null;
        }
        // ids is passed directly because bit 1024 has already nulled it when it was omitted.
        topicList = api.getTopicList(pageValue, perPageValue, sortByValue, enabledValue, authorIdValue, publisherIdValue, keywordValue, tagValue, timestampValue, statusValue, ids);
        return topicList;
    }

    /**
     * The same two defaults as the other paged helpers: page 1 (bit 1) and perPage 100 (bit 2).
     */
    public static Call getTopicRecommend$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call topicRecommend;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicRecommend");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        topicRecommend = api.getTopicRecommend(pageValue, perPage);
        return topicRecommend;
    }

    /**
     * topicId (bit 1) is required. Unlike most helpers, an omitted page becomes null, not 1;
     * perPage defaults to 100. For example, mask 6 calls getTopicReply(topicId, null, 100).
     */
    public static Call getTopicReply$default(ApiInterface api, int topicId, Integer page, Integer perPage, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicReply");
        }
        if ((mask & 2) != 0) {
            page = null;
        }
        if ((mask & 4) != 0) {
            perPage = 100;
        }
        return api.getTopicReply(topicId, page, perPage);
    }

    /**
     * enabled is a primitive boolean whose default is true at bit 4, so mask 4 with enabled false
     * still sends true. page and perPage default to 1 and 100.
     */
    public static Call getUserDonateList$default(ApiInterface api, Integer page, Integer perPage, boolean enabled, int mask, Object obj) {
        Call userDonateList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserDonateList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            enabled = true;
        }
        userDonateList = api.getUserDonateList(pageValue, perPageValue, enabled);
        return userDonateList;
    }

    /**
     * grantType defaults to "password", clientId to 2 and clientSecret to the client_secret
     * resource (bits 1, 2 and 4). username, password and scope have no default, so bits 8, 16 and
     * 32 change nothing.
     */
    public static Call login$default(ApiInterface api, String grantType, int clientId, String clientSecret, String username, String password, String scope, int mask, Object obj) {
        Call login;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
        }
        if ((mask & 1) != 0) {
            grantType = "password";
        }
        String grantTypeValue = grantType;
        if ((mask & 2) != 0) {
            clientId = 2;
        }
        int clientIdValue = clientId;
        if ((mask & 4) != 0) {
            // The secret is read from resources on every call that omits it. String.valueOf makes
            // the argument a String.
            clientSecret = String.valueOf(Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.client_secret));
        }
        login = api.login(grantTypeValue, clientIdValue, clientSecret, username, password, scope);
        return login;
    }

    /**
     * Uses the same clientId and secret defaults as login, with grantType "refresh_token" at bit
     * 1. token (bit 8) has no default.
     */
    public static Call refreshToken$default(ApiInterface api, String grantType, int clientId, String clientSecret, String token, int mask, Object obj) {
        Call refreshToken;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshToken");
        }
        if ((mask & 1) != 0) {
            grantType = "refresh_token";
        }
        String grantTypeValue = grantType;
        if ((mask & 2) != 0) {
            clientId = 2;
        }
        int clientIdValue = clientId;
        if ((mask & 4) != 0) {
            clientSecret = String.valueOf(Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.client_secret));
        }
        refreshToken = api.refreshToken(grantTypeValue, clientIdValue, clientSecret, token);
        return refreshToken;
    }

    /**
     * The four account fields (bits 1 to 8) have no default. clientId becomes 2 (bit 16),
     * clientSecret the resource (bit 32) and grantType "registration" (bit 64). The five profile
     * strings (bits 128 to 2048) default to an empty string rather than null. For example, mask
     * 4080 keeps only the four account fields from the caller.
     */
    public static Call register$default(ApiInterface api, String name, String email, String password, String passwordConfirmation, int clientId, String clientSecret, String grantType, String phone, String gender, String birthday, String referralCode, String deviceId, int mask, Object obj) {
        Call register;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: register");
        }
        // The ternaries run before the clientId and secret checks. Each default depends only on
        // its own bit, so this order does not change the result.
        String grantTypeValue = (mask & 64) != 0 ? "registration" : grantType;
        String phoneValue = (mask & 128) != 0 ? "" : phone;
        String genderValue = (mask & 256) != 0 ? "" : gender;
        String birthdayValue = (mask & 512) != 0 ? "" : birthday;
        String referralCodeValue = (mask & 1024) != 0 ? "" : referralCode;
        String deviceIdValue = (mask & 2048) != 0 ? "" : deviceId;
        if ((mask & 16) != 0) {
            clientId = 2;
        }
        if ((mask & 32) != 0) {
            clientSecret = String.valueOf(Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.client_secret));
        }
        // The arguments are sent in ApiInterface's order, which matches this method's own
        // parameter order.
        register = api.register(name, email, password, passwordConfirmation, clientId, clientSecret, grantTypeValue, phoneValue, genderValue, birthdayValue, referralCodeValue, deviceIdValue);
        return register;
    }

    /**
     * provider (bit 1) and accessToken (bit 8) are always passed through. Only clientId (2 at bit
     * 2) and clientSecret (the resource at bit 4) get defaults.
     */
    public static Call socialLogin$default(ApiInterface api, String provider, int clientId, String clientSecret, String accessToken, int mask, Object obj) {
        Call socialLogin;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: socialLogin");
        }
        if ((mask & 2) != 0) {
            clientId = 2;
        }
        if ((mask & 4) != 0) {
            clientSecret = String.valueOf(Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.client_secret));
        }
        socialLogin = api.socialLogin(provider, clientId, clientSecret, accessToken);
        return socialLogin;
    }

    /**
     * provider, accessToken and name (bits 1, 2 and 4) have no default. clientId becomes 2 at bit
     * 8, clientSecret the resource at bit 16, and grantType "registration" at bit 32.
     */
    public static Call socialRegister$default(ApiInterface api, String provider, String accessToken, String name, int clientId, String clientSecret, String grantType, int mask, Object obj) {
        Call socialRegister;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: socialRegister");
        }
        if ((mask & 8) != 0) {
            clientId = 2;
        }
        int clientIdValue = clientId;
        if ((mask & 16) != 0) {
            clientSecret = String.valueOf(Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.client_secret));
        }
        String clientSecretValue = clientSecret;
        if ((mask & 32) != 0) {
            grantType = "registration";
        }
        socialRegister = api.socialRegister(provider, accessToken, name, clientIdValue, clientSecretValue, grantType);
        return socialRegister;
    }

    /**
     * All five fields default to null. For example, mask 31 sends five nulls, and mask 1 nulls
     * only name and keeps the other four as given.
     */
    public static Call changeUserInfo$default(ApiInterface api, String name, String gender, String birthday, String email, String avatar, int mask, Object obj) {
        Call changeUserInfo;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeUserInfo");
        }
        if ((mask & 1) != 0) {
            name = null;
        }
        String nameValue = name;
        if ((mask & 2) != 0) {
            gender = null;
        }
        String genderValue = gender;
        if ((mask & 4) != 0) {
            birthday = null;
        }
        String birthdayValue = birthday;
        if ((mask & 8) != 0) {
            email = null;
        }
        String emailValue = email;
        if ((mask & 16) != 0) {
            avatar = null;
        }
        changeUserInfo = api.changeUserInfo(nameValue, genderValue, birthdayValue, emailValue, avatar);
        return changeUserInfo;
    }

    /**
     * productId and quantity (bits 1 and 2) are required. Only paymentMethod has a default:
     * "google_pay" at bit 4.
     */
    public static Call createOrder$default(ApiInterface api, String productId, int quantity, String paymentMethod, int mask, Object obj) {
        Call createOrder;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
        }
        if ((mask & 4) != 0) {
            paymentMethod = "google_pay";
        }
        createOrder = api.createOrder(productId, quantity, paymentMethod);
        return createOrder;
    }

    /**
     * Nine optional parameters map to bits 1 to 256. page defaults to 1 and perPage to 100, and
     * sortBy defaults to "online_at" where getTopicList uses null. The remaining six filters
     * default to null.
     */
    public static Call getAnnouncementList$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Boolean enabled, Integer typeId, String type, String keyword, String tag, List ids, int mask, Object obj) {
        Call announcementList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAnnouncementList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = "online_at";
        }
        String sortByValue = sortBy;
        if ((mask & 8) != 0) {
            enabled = null;
        }
        Boolean enabledValue = enabled;
        if ((mask & 16) != 0) {
            typeId = null;
        }
        Integer typeIdValue = typeId;
        if ((mask & 32) != 0) {
            type = null;
        }
        String typeValue = type;
        if ((mask & 64) != 0) {
            keyword = null;
        }
        String keywordValue = keyword;
        if ((mask & 128) != 0) {
            tag = null;
        }
        String tagValue = tag;
        if ((mask & 256) != 0) {
            ids = null;
        }
        announcementList = api.getAnnouncementList(pageValue, perPageValue, sortByValue, enabledValue, typeIdValue, typeValue, keywordValue, tagValue, ids);
        return announcementList;
    }

    /**
     * page defaults to 1, perPage to 25, type to 2 and status to 1. type and status are primitive
     * ints, so the values a caller passes are ignored when bits 4 or 8 are set. For example, mask
     * 15 calls getArticleColumnHomeData(1, 25, 2, 1).
     */
    public static Call getArticleColumnHomeData$default(ApiInterface api, Integer page, Integer perPage, int type, int status, int mask, Object obj) {
        Call articleColumnHomeData;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getArticleColumnHomeData");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        if ((mask & 2) != 0) {
            perPage = 25;
        }
        if ((mask & 4) != 0) {
            type = 2;
        }
        if ((mask & 8) != 0) {
            status = 1;
        }
        articleColumnHomeData = api.getArticleColumnHomeData(page, perPage, type, status);
        return articleColumnHomeData;
    }

    /**
     * Same shape as getArticleColumnHomeData$default except that the type default is 1 instead of
     * 2. For example, mask 15 gives (1, 25, 1, 1).
     */
    public static Call getArticleTopicHomeData$default(ApiInterface api, Integer page, Integer perPage, int type, int status, int mask, Object obj) {
        Call articleTopicHomeData;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getArticleTopicHomeData");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        if ((mask & 2) != 0) {
            perPage = 25;
        }
        if ((mask & 4) != 0) {
            type = 1;
        }
        if ((mask & 8) != 0) {
            status = 1;
        }
        articleTopicHomeData = api.getArticleTopicHomeData(page, perPage, type, status);
        return articleTopicHomeData;
    }

    /**
     * Defaults are page 1, perPage 100 and sortBy "updated_at". authorId is a Long that defaults
     * to null at bit 8.
     */
    public static Call getAuthorInfo$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Long authorId, int mask, Object obj) {
        Call authorInfo;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAuthorInfo");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = "updated_at";
        }
        String sortByValue = sortBy;
        if ((mask & 8) != 0) {
            authorId = null;
        }
        authorInfo = api.getAuthorInfo(pageValue, perPageValue, sortByValue, authorId);
        return authorInfo;
    }

    /**
     * Sixteen optional parameters use bits 1 to 32768. page defaults to 1, perPage to 100 and type
     * to the string "2"; every other parameter defaults to null. For example, mask 65535 sends (1,
     * 100, null, "2", then twelve nulls).
     */
    public static Call getBook$default(ApiInterface api, Integer page, Integer perPage, String sortBy, String type, String keyword, Integer authorId, Integer publisherId, String status, String region, String tag, Integer categoryId, Integer genreId, Integer ageRating, Integer seriesId, String language, List ids, int mask, Object obj) {
        Call book;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBook");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = null;
        }
        String sortByValue = sortBy;
        if ((mask & 8) != 0) {
            type = "2";
        }
        String typeValue = type;
        if ((mask & 16) != 0) {
            keyword = null;
        }
        String keywordValue = keyword;
        if ((mask & 32) != 0) {
            authorId = null;
        }
        Integer authorIdValue = authorId;
        if ((mask & 64) != 0) {
            publisherId = null;
        }
        Integer publisherIdValue = publisherId;
        if ((mask & 128) != 0) {
            status = null;
        }
        String statusValue = status;
        if ((mask & 256) != 0) {
            region = null;
        }
        String regionValue = region;
        if ((mask & 512) != 0) {
            tag = null;
        }
        String tagValue = tag;
        if ((mask & 1024) != 0) {
            categoryId = null;
        }
        Integer categoryIdValue = categoryId;
        if ((mask & 2048) != 0) {
            genreId = null;
        }
        Integer genreIdValue = genreId;
        if ((mask & 4096) != 0) {
            ageRating = null;
        }
        Integer ageRatingValue = ageRating;
        if ((mask & 8192) != 0) {
            seriesId = null;
        }
        Integer seriesIdValue = seriesId;
        if ((mask & 16384) != 0) {
            language = null;
        }
        String languageValue = language;
        if ((mask & 32768) != 0) {
            ids = null;
        }
        book = api.getBook(pageValue, perPageValue, sortByValue, typeValue, keywordValue, authorIdValue, publisherIdValue, statusValue, regionValue, tagValue, categoryIdValue, genreIdValue, ageRatingValue, seriesIdValue, languageValue, ids);
        return book;
    }

    /**
     * bookId (bit 1) is required, and bit 2 replaces the primitive page with 1.
     */
    public static Call getBookChapter$default(ApiInterface api, int bookId, int page, int mask, Object obj) {
        Call bookChapter;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBookChapter");
        }
        if ((mask & 2) != 0) {
            bookChapter = api.getBookChapter(bookId, 1);
        } else {
            bookChapter = api.getBookChapter(bookId, page);
        }
        return bookChapter;
    }

    /**
     * id (bit 1) is required. page defaults to 1, perPage to 100, and enabled to true at bit 8
     * through the inline ternary in the call.
     */
    public static Call getBookDonateList$default(ApiInterface api, int id, Integer page, Integer perPage, boolean enabled, int mask, Object obj) {
        Call bookDonateList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBookDonateList");
        }
        if ((mask & 2) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 4) != 0) {
            perPage = 100;
        }
        bookDonateList = api.getBookDonateList(id, pageValue, perPage, (mask & 8) != 0 ? true : enabled);
        return bookDonateList;
    }

    /**
     * id is required, and bit 2 replaces the primitive page with 1. For example, mask 2 with page
     * 0 still sends 1.
     */
    public static Call getChapterInfoForDeeplink$default(ApiInterface api, int id, int page, int mask, Object obj) {
        Call chapterInfoForDeeplink;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChapterInfoForDeeplink");
        }
        if ((mask & 2) != 0) {
            chapterInfoForDeeplink = api.getChapterInfoForDeeplink(id, 1);
        } else {
            chapterInfoForDeeplink = api.getChapterInfoForDeeplink(id, page);
        }
        return chapterInfoForDeeplink;
    }

    /**
     * page defaults to 1 and perPage to 100. type defaults to 2 at bit 4 and is boxed inline.
     */
    public static Call getChapterRecommend$default(ApiInterface api, Integer page, Integer perPage, Integer type, int mask, Object obj) {
        Call chapterRecommend;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChapterRecommend");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        chapterRecommend = api.getChapterRecommend(pageValue, perPage, (mask & 4) != 0 ? Integer.valueOf(2) : type);
        return chapterRecommend;
    }

    /**
     * Same shape as getTopicReply$default: chapterId is required, an omitted page becomes null,
     * and perPage defaults to 100.
     */
    public static Call getChapterReply$default(ApiInterface api, int chapterId, Integer page, Integer perPage, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChapterReply");
        }
        if ((mask & 2) != 0) {
            page = null;
        }
        if ((mask & 4) != 0) {
            perPage = 100;
        }
        return api.getChapterReply(chapterId, page, perPage);
    }

    /**
     * Seven optional parameters. page defaults to 1 and perPage to 100, and the five filters from
     * sortBy to status default to null.
     */
    public static Call getCollectBooks$default(ApiInterface api, Integer page, Integer perPage, String sortBy, String type, String keyword, Integer categoryId, String status, int mask, Object obj) {
        Call collectBooks;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCollectBooks");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = null;
        }
        String sortByValue = sortBy;
        if ((mask & 8) != 0) {
            type = null;
        }
        String typeValue = type;
        if ((mask & 16) != 0) {
            keyword = null;
        }
        String keywordValue = keyword;
        if ((mask & 32) != 0) {
            categoryId = null;
        }
        Integer categoryIdValue = categoryId;
        if ((mask & 64) != 0) {
            status = null;
        }
        collectBooks = api.getCollectBooks(pageValue, perPageValue, sortByValue, typeValue, keywordValue, categoryIdValue, status);
        return collectBooks;
    }

    /**
     * Defaults are page 1, perPage 100 and sortBy null.
     */
    public static Call getCollectTopic$default(ApiInterface api, Integer page, Integer perPage, String sortBy, int mask, Object obj) {
        Call collectTopic;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCollectTopic");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        Integer perPageValue = perPage;
        if ((mask & 4) != 0) {
            sortBy = null;
        }
        collectTopic = api.getCollectTopic(pageValue, perPageValue, sortBy);
        return collectTopic;
    }

    /**
     * Defaults are page 1 at bit 1 and perPage 100 at bit 2.
     */
    public static Call getCouponRecord$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call couponRecord;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCouponRecord");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        couponRecord = api.getCouponRecord(pageValue, perPage);
        return couponRecord;
    }

    /**
     * Defaults are page 1 at bit 1 and perPage 100 at bit 2.
     */
    public static Call getGiftBox$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call giftBox;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGiftBox");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        giftBox = api.getGiftBox(pageValue, perPage);
        return giftBox;
    }

    /**
     * This is the overload with articleId. Here bit 2 sets page to 1, bit 4 sets perPage to 20 and
     * bit 16 sets enabled to true. sortBy is passed as given.
     */
    public static Call getHotChapterComment$default(ApiInterface api, int articleId, Integer page, Integer perPage, String sortBy, boolean enabled, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHotChapterComment");
        }
        if ((mask & 2) != 0) {
            page = 1;
        }
        if ((mask & 4) != 0) {
            perPage = 20;
        }
        if ((mask & 16) != 0) {
            enabled = true;
        }
        return api.getHotChapterComment(articleId, page, perPage, sortBy, enabled);
    }

    /**
     * In this overload page is the first parameter, so bit 2 means perPage, not page as in the
     * overload above. Defaults are page 1 and perPage 100.
     */
    public static Call getHotChapterComment$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call hotChapterComment;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHotChapterComment");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        hotChapterComment = api.getHotChapterComment(pageValue, perPage);
        return hotChapterComment;
    }

    /**
     * Topic version of the articleId overload, with the same bits: page 1 at bit 2, perPage 20 at
     * bit 4 and enabled true at bit 16.
     */
    public static Call getHotTopicComment$default(ApiInterface api, int articleId, Integer page, Integer perPage, String sortBy, boolean enabled, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHotTopicComment");
        }
        if ((mask & 2) != 0) {
            page = 1;
        }
        if ((mask & 4) != 0) {
            perPage = 20;
        }
        if ((mask & 16) != 0) {
            enabled = true;
        }
        return api.getHotTopicComment(articleId, page, perPage, sortBy, enabled);
    }

    /**
     * Two-parameter overload: page 1 at bit 1 and perPage 100 at bit 2.
     */
    public static Call getHotTopicComment$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call hotTopicComment;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHotTopicComment");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        hotTopicComment = api.getHotTopicComment(pageValue, perPage);
        return hotTopicComment;
    }

    /**
     * id and index (bits 1 and 2) are required. Bit 4 replaces baseUrl with the data_url resource
     * and checks it for null, as getNovel$default does.
     */
    public static Call getImg$default(ApiInterface api, int id, int index, String baseUrl, int mask, Object obj) {
        Call img;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getImg");
        }
        // The local copy lets both the given url and the default url feed the single call below.
        String url = baseUrl;
        if ((mask & 4) != 0) {
            url = Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.data_url);
            Intrinsics.checkNotNullExpressionValue(url, "Application.instance.bas\u2026String(R.string.data_url)");
        }
        img = api.getImg(id, index, url);
        return img;
    }

    /**
     * Defaults are page 1 and perPage 100.
     */
    public static Call getLotteryList$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call lotteryList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLotteryList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        lotteryList = api.getLotteryList(pageValue, perPage);
        return lotteryList;
    }

    /**
     * mailId is required. type defaults to "admin_message" at bit 2.
     */
    public static Call getMail$default(ApiInterface api, int mailId, String type, int mask, Object obj) {
        Call mail;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMail");
        }
        if ((mask & 2) != 0) {
            type = "admin_message";
        }
        mail = api.getMail(mailId, type);
        return mail;
    }

    /**
     * Defaults are page 1 and perPage 100.
     */
    public static Call getMailList$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call mailList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMailList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        mailList = api.getMailList(pageValue, perPage);
        return mailList;
    }

    /**
     * userId is required. type defaults to "member_message" at bit 2.
     */
    public static Call getMemberMsg$default(ApiInterface api, int userId, String type, int mask, Object obj) {
        Call memberMsg;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMemberMsg");
        }
        if ((mask & 2) != 0) {
            type = "member_message";
        }
        memberMsg = api.getMemberMsg(userId, type);
        return memberMsg;
    }

    /**
     * Defaults are page 1 and perPage 100.
     */
    public static Call getNotificationList$default(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        Call notificationList;
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNotificationList");
        }
        if ((mask & 1) != 0) {
            page = 1;
        }
        Integer pageValue = page;
        if ((mask & 2) != 0) {
            perPage = 100;
        }
        notificationList = api.getNotificationList(pageValue, perPage);
        return notificationList;
    }

    // The helpers below are the names and forms the callers use for the helpers above: each
    // forwards its arguments and mask unchanged (same convention as the class comment).

    public static Call register(ApiInterface api, String email, String password, String emailVerifyCode, String nickName, int clientId, String clientSecret, String grantType, String name, String gender, String mobile, String smsVerifyCode, String birthday, int mask, Object obj) {
        // Arguments fill register$default's slots by position. Bits 16, 32 and 64 give clientId 2,
        // the resource secret and "registration". Bits 128 to 2048 blank the last five slots with
        // an empty string; here those slots are name, gender, mobile, smsVerifyCode and birthday.
        return register$default(api, email, password, emailVerifyCode, nickName, clientId, clientSecret, grantType, name, gender, mobile, smsVerifyCode, birthday, mask, obj);
    }

    /** Social sign-up with the e-mail code: POST /member with ext_info (socialRegister). */
    public static Call verifyEmailCode(ApiInterface api, String email, String emailVerifyCode, String extInfo, int clientId, String clientSecret, String grantType, int mask, Object obj) {
        // By position, email fills the provider slot, emailVerifyCode the accessToken slot and
        // extInfo the name slot. Bits 8, 16 and 32 give clientId 2, the resource secret and
        // "registration".
        return socialRegister$default(api, email, emailVerifyCode, extInfo, clientId, clientSecret, grantType, mask, obj);
    }

    public static Call getCollectBooks(ApiInterface api, Integer page, Integer perPage, String sortBy, String type, String keyword, Integer categoryId, String status, int mask, Object obj) {
        // Same parameter list and mask bits as getCollectBooks$default.
        return getCollectBooks$default(api, page, perPage, sortBy, type, keyword, categoryId, status, mask, obj);
    }

    public static Call getUserDonateList(ApiInterface api, Integer page, Integer perPage, boolean descending, int mask, Object obj) {
        // descending fills the enabled slot. Bit 4 forces it to true whatever the caller passed.
        return getUserDonateList$default(api, page, perPage, descending, mask, obj);
    }

    public static Call getReadTopic(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        // Bits 1 and 2 give page 1 and perPage 100.
        return getReadTopic$default(api, page, perPage, mask, obj);
    }

    public static Call getTopicRecommend(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        // Bits 1 and 2 give page 1 and perPage 100.
        return getTopicRecommend$default(api, page, perPage, mask, obj);
    }

    /** The member's own topic comments (GET /bookcase/special_topics_comment). */
    public static Call getHotTopicComments(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        // Goes to the two-parameter overload, so an omitted perPage becomes 100, not 20.
        return getHotTopicComment$default(api, page, perPage, mask, obj);
    }

    public static Call getCollectTopic(ApiInterface api, Integer page, Integer perPage, String sortBy, int mask, Object obj) {
        // Bits 1, 2 and 4 give page 1, perPage 100 and sortBy null.
        return getCollectTopic$default(api, page, perPage, sortBy, mask, obj);
    }

    public static Call getReadBooks(ApiInterface api, Integer page, Integer perPage, String sortBy, int mask, Object obj) {
        // Bits 1, 2 and 4 give page 1, perPage 100 and sortBy null.
        return getReadBooks$default(api, page, perPage, sortBy, mask, obj);
    }

    public static Call getChapterRecommend(ApiInterface api, Integer page, Integer perPage, Integer type, int mask, Object obj) {
        // Bit 4 sets type to 2.
        return getChapterRecommend$default(api, page, perPage, type, mask, obj);
    }

    /** The member's own chapter comments (GET /bookcase/chapter_comment). */
    public static Call getHotChapterComments(ApiInterface api, Integer page, Integer perPage, int mask, Object obj) {
        // Goes to the two-parameter overload, so bits 1 and 2 give page 1 and perPage 100.
        return getHotChapterComment$default(api, page, perPage, mask, obj);
    }

    /** A chapter's comments by page (GET /book/chapter/{id}/comment). */
    public static Call getChapterHotComments$default(ApiInterface api, int chapterId, Integer page, Integer perPage, String sortBy, boolean descending, int mask, Object obj) {
        // Goes to the articleId overload, with chapterId in that slot. descending fills enabled,
        // so bit 16 forces true and bit 4 gives perPage 20.
        return getHotChapterComment$default(api, chapterId, page, perPage, sortBy, descending, mask, obj);
    }

    /** A topic's comments by page (GET /special_topics/{id}/comment). */
    public static Call getTopicHotComments(ApiInterface api, int topicId, Integer page, Integer perPage, String sortBy, boolean descending, int mask, Object obj) {
        // Goes to the articleId overload. Bit 2 gives page 1, bit 4 perPage 20, and bit 16 forces
        // the descending slot to true.
        return getHotTopicComment$default(api, topicId, page, perPage, sortBy, descending, mask, obj);
    }

    /** Articles with keyword, keyword2 and search types (GET /articles). */
    public static Call getAllArticles$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Boolean descending, Integer type, Integer typeId, String onlineAt, String keyword, Long author, String keyword2, List searchTypes, int mask, Object obj) {
        // By position, descending fills enabled, type fills authorId, typeId publisherId, onlineAt
        // keyword, keyword tag, author timestamp, keyword2 status and searchTypes ids. Bits 1 and
        // 2 give page 1 and perPage 100, and every higher bit nulls its slot.
        return getTopicList$default(api, page, perPage, sortBy, descending, type, typeId, onlineAt, keyword, author, keyword2, searchTypes, mask, obj);
    }

    /** Announcements with keyword, keyword2 and search types (GET /announcement). */
    public static Call getAnnouncements$default(ApiInterface api, Integer page, Integer perPage, String sortBy, Boolean descending, Integer type, String onlineAt, String keyword, String keyword2, List searchTypes, int mask, Object obj) {
        // By position, descending fills enabled, type fills typeId, onlineAt type, keyword2 tag
        // and searchTypes ids. Bit 4 sets sortBy to "online_at"; the other higher bits null their
        // slots.
        return getAnnouncementList$default(api, page, perPage, sortBy, descending, type, onlineAt, keyword, keyword2, searchTypes, mask, obj);
    }

    /** Books with keyword, keyword2 and search types (GET /book). */
    public static Call getBookList$default(ApiInterface api, Integer page, Integer perPage, String sortBy, String bookClass, String completed, Integer type, Integer tag, String author, String updatedAt, String keyword, Integer literatureForm, Integer serial, Integer publisher, Integer comicType, String keyword2, List searchTypes, int mask, Object obj) {
        // bookClass lands in getBook$default's type slot, so bit 8 sets it to "2". Bits 1 and 2
        // give page 1 and perPage 100, and the other bits null their slots.
        return getBook$default(api, page, perPage, sortBy, bookClass, completed, type, tag, author, updatedAt, keyword, literatureForm, serial, publisher, comicType, keyword2, searchTypes, mask, obj);
    }

    public static Call getBook(ApiInterface api, Integer page, Integer perPage, String sortBy, String bookClass, String completed, Integer type, Integer tag, String author, String updatedAt, String keyword, Integer literatureForm, Integer serial, Integer publisher, Integer comicType, String keyword2, List searchTypes, int mask, Object obj) {
        // Forwards exactly as getBookList$default does, so both produce the same call for the same
        // arguments.
        return getBook$default(api, page, perPage, sortBy, bookClass, completed, type, tag, author, updatedAt, keyword, literatureForm, serial, publisher, comicType, keyword2, searchTypes, mask, obj);
    }

    public static Call getAuthorInfo(ApiInterface api, Integer page, Integer perPage, String sortBy, Long authorId, int mask, Object obj) {
        // Bit 4 gives sortBy "updated_at", and bit 8 nulls authorId.
        return getAuthorInfo$default(api, page, perPage, sortBy, authorId, mask, obj);
    }

    public static Call getPublisherInfo(ApiInterface api, Integer page, Integer perPage, String sortBy, Integer publisherId, int mask, Object obj) {
        // Bit 4 gives sortBy "updated_at"; the page default comes from getPublisherInfo$default's
        // two-branch choice.
        return getPublisherInfo$default(api, page, perPage, sortBy, publisherId, mask, obj);
    }

    public static Call getRank(ApiInterface api, Integer page, Integer perPage, String bookClass, Integer type, String rank, String gender, int mask, Object obj) {
        // By position, bookClass fills period, type fills categoryId, rank fills rankType and
        // gender fills filter. So bit 16 sets rank to "read" and bit 32 nulls gender.
        return getRank$default(api, page, perPage, bookClass, type, rank, gender, mask, obj);
    }

    public static Call getChapterInfoForDeeplink(ApiInterface api, int chapterId, int newVersion, int mask, Object obj) {
        // newVersion fills the page slot, so bit 2 replaces it with 1.
        return getChapterInfoForDeeplink$default(api, chapterId, newVersion, mask, obj);
    }

    public static Call createOrder(ApiInterface api, String type, int id, String payment, int mask, Object obj) {
        // By position, type fills productId and id fills quantity. payment becomes "google_pay"
        // when bit 4 is set.
        return createOrder$default(api, type, id, payment, mask, obj);
    }

    public static Call getTopicAndColumnContentData(ApiInterface api, int id, Integer page, Integer perPage, int mask, Object obj) {
        // Bits 2 and 4 give page 1 and perPage 25.
        return getTopicAndColumnContentData$default(api, id, page, perPage, mask, obj);
    }

    public static Call getTopicReply(ApiInterface api, int commentId, Integer lastId, Integer perPage, int mask, Object obj) {
        // lastId fills the page slot, so bit 2 makes it null, and bit 4 sets perPage to 100.
        return getTopicReply$default(api, commentId, lastId, perPage, mask, obj);
    }
}
