package com.melvitix.ccc.fake_data

import com.melvitix.ccc.R

/**
 * The About page's fixed content: news pages of five entries each (an empty title leaves a slot
 * blank) and the publications shown by cover and date.
 */
val newsList = listOf(
    NewsList(
        NewsData("The reading app opens its doors", "2025-04-01"),
        NewsData("Comics and novels in one place", "2025-04-08"),
        NewsData("Members earn points by reading every day", "2025-04-15"),
        NewsData("New article columns every week", "2025-04-22"),
        NewsData("Gift codes at the spring book fair", "2025-04-29")
    ),
    NewsList(
        NewsData("Dark mode for night readers", "2025-05-06"),
        NewsData("Rankings now by week and month", "2025-05-13"),
        NewsData("", ""),
        NewsData("", ""),
        NewsData("", "")
    )
)

val publicationList = listOf(
    PublicationData("Harbour Lights", "Comic, volume 1", R.drawable.img_publication_1, "2025-03"),
    PublicationData("The Quiet Orchard", "Novel", R.drawable.img_publication_2, "2025-04"),
    PublicationData("Paper Birds", "Comic, volume 2", R.drawable.img_publication_3, "2025-05")
)

/** The help articles the settings open in ServiceFragment. */
val serviceArticles = Articles(
    listOf(
        Article("How do I earn points?", "Read a chapter, comment or finish a mission: points arrive in your wallet at once."),
        Article("What is the difference between coins and points?", "Coins are topped up; points are earned. Both pay for chapters."),
        Article("How do I redeem a gift code?", "Enter the code on the member page and tap the redeem button."),
        Article("How do I delete my account?", "Open the settings, choose Delete account and confirm with the code we e-mail you.")
    )
)
