/*
 * Stores fixed anchor-point and outline-polygon tables for named layout templates and looks them
 * up by name. Each theme family has two parallel tables. Row i of its Points table lists one
 * four-float entry per region, and row i of its Outlines table lists one {x, y} polygon per
 * region, both for the template named by the family word plus (i + 1). findPoints and findOutline
 * accept the same set of names and map each to the same row index, so a caller can fetch both
 * halves of a template with one string and pair entry k with polygon k. Beside these sit drawable
 * id tables, four shared static lists that start empty, and two methods that build matching lists
 * of aspect values and their labels.
 */
package templates;

import com.raltedor.beforeaftercollages.R;

import java.util.ArrayList;

/**
 * The class is abstract and has only static members, so it cannot be instantiated directly and
 * each table exists once per loaded class. Any caller that writes into an array or list here
 * changes it for every other reader.
 */
public abstract class ThemeTemplates {


    /**
     * This is a raw ArrayList with no element type, so nothing checks what is stored and readers
     * must cast. Nothing in this class adds to it, so it stays empty until other code fills it.
     * Because it is public, static and not final, any class may also replace the list object
     * itself. ArrayList is not synchronized, so writers on several threads need their own locking.
     */
    public static ArrayList stickerCategories = new ArrayList();
    /**
     * This list is shared, untyped and initially empty in the same way as stickerCategories. This
     * class neither reads nor writes its contents.
     */
    public static ArrayList stickers = new ArrayList();
    /**
     * This list is raw and mutable, with the same class-wide sharing as the lists above. Its
     * initial state is an empty list that exists once the class is loaded.
     */
    public static ArrayList frameCategories = new ArrayList();
    /**
     * This is another public, non-final, untyped list. Replacing it with a new list object changes
     * what every later reader sees, not only the caller that assigned it.
     */
    public static ArrayList layers = new ArrayList();


    /**
     * The array holds fifteen drawable resource ids, and index i refers to theme_icon(i + 1).
     * Marking it final fixes only the array reference, so any class can still overwrite individual
     * elements at run time.
     */
    public static final int themeIds[] = {
            R.drawable.theme_icon1,
            R.drawable.theme_icon2,
            R.drawable.theme_icon3,
            R.drawable.theme_icon4,
            R.drawable.theme_icon5,
            R.drawable.theme_icon6,
            R.drawable.theme_icon7,
            R.drawable.theme_icon8,
            R.drawable.theme_icon9,
            R.drawable.theme_icon10,
            R.drawable.theme_icon11,
            R.drawable.theme_icon12,
            R.drawable.theme_icon13,
            R.drawable.theme_icon14,
            R.drawable.theme_icon15,
    };

    /**
     * The array holds twelve drawable ids. Indexes 0 and 1 have their own icons, and indexes 2
     * through 11 all repeat default_slot_icon. So any index from 2 to 11 yields the same image,
     * and an index of 12 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int slotIds[] = {
            R.drawable.first_slot_icon,
            R.drawable.second_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
            R.drawable.default_slot_icon,
    };

    /**
     * The value is 15, the same as themeIds.length, but it is a separate non-final field. Changing
     * either one leaves the other as it was, and any class can reassign it.
     */
    static public int maxCount = 15;

    // Anchor points of a template, one {x, y, 0, 0} entry per point.
    static public float commonPoints[][][] = {
            {
                    {313, 198, 0, 0},
                    {178, 657, 0, 0},
            },
            {
                    {244, 206, 0, 0},
                    {244, 673, 0, 0},
            },
            {
                    {216, 216, 0, 0},
                    {275, 649, 0, 0},
            },
            {
                    {131, 234, 0, 0},
                    {370, 641, 0, 0},
            },
            {
                    {123, 435, 0, 0},
                    {364, 435, 0, 0},
            },
            {
                    {210, 226, 0, 0},
                    {260, 643, 0, 0},
            }
    };
    /**
     * There are six rows with two entries each, matching the six two-polygon rows of
     * makeupOutlines. In makeup1 the points (122, 345) and (358, 343) sit left and right of x =
     * 239, where that template's two outlines meet, so entry k lands inside polygon k.
     */
    static public float makeupPoints[][][] = {
            {
                    {122, 345, 0, 0},
                    {358, 343, 0, 0},
            },
            {
                    {206, 194, 0, 0},
                    {279, 596, 0, 0},
            },
            {
                    {167, 172, 0, 0},
                    {167, 546, 0, 0},
            },
            {
                    {251, 188, 0, 0},
                    {218, 541, 0, 0},
            },
            {
                    {118, 183, 0, 0},
                    {193, 600, 0, 0},
            },
            {
                    {161, 182, 0, 0},
                    {311, 698, 0, 0},
            }
    };
    /**
     * There are seven rows, the only two-point family here with a seventh template. In pregnancy7
     * the first point (310, 131) lies in the upper box x 180–461, y 16–263, and the second (155,
     * 404) lies in the lower box x 14–313, y 267–550. So the order of points follows the order of
     * polygons.
     */
    static public float pregnancyPoints[][][] = {
            {
                    {311, 325, 0, 0},
                    {121, 611, 0, 0},
            },
            {
                    {311, 220, 0, 0},
                    {242, 688, 0, 0},
            },
            {
                    {169, 206, 0, 0},
                    {235, 718, 0, 0},
            },
            {
                    {162, 190, 0, 0},
                    {242, 708, 0, 0},
            },
            {
                    {126, 192, 0, 0},
                    {360, 188, 0, 0},
            },
            {
                    {242, 94, 0, 0},
                    {246, 295, 0, 0},
            }
            ,
            {
                    {310, 131, 0, 0},
                    {155, 404, 0, 0},
            }
    };
    /**
     * In home2 both points share x = 242, while the two outlines are stacked bands at y 331–586
     * and y 592–827. The point (242, 457) falls in the first band and (242, 712) in the second,
     * which shows the pairing by position in the row.
     */
    static public float homePoints[][][] = {
            {
                    {172, 254, 0, 0},
                    {242, 668, 0, 0},
            },
            {
                    {242, 457, 0, 0},
                    {242, 712, 0, 0},
            },
            {
                    {151, 262, 0, 0},
                    {224, 622, 0, 0},
            },
            {
                    {251, 128, 0, 0},
                    {244, 686, 0, 0},
            },
            {
                    {247, 128, 0, 0},
                    {240, 677, 0, 0},
            },
            {
                    {130, 197, 0, 0},
                    {360, 197, 0, 0},
            }
    };
    /**
     * There are eight rows, the longest two-point family. custom5 lists (117, 507) before (350,
     * 335), so entries are not sorted top to bottom. They follow polygon order: (117, 507) lies in
     * the left box x 4–234, y 267–750, and (350, 335) in the right box x 234–463, y 107–582.
     */
    static public float customPoints[][][] = {
            {
                    {119, 422, 0, 0},
                    {352, 422, 0, 0},
            },
            {
                    {198, 182, 0, 0},
                    {291, 629, 0, 0},
            },
            {
                    {180, 232, 0, 0},
                    {313, 617, 0, 0},
            },
            {
                    {230, 218, 0, 0},
                    {230, 627, 0, 0},
            },
            {
                    {117, 507, 0, 0},
                    {350, 335, 0, 0},
            },
            {
                    {240, 244, 0, 0},
                    {240, 645, 0, 0},
            },
            {
                    {172, 224, 0, 0},
                    {309, 615, 0, 0},
            }
            ,
            {
                    {200, 257, 0, 0},
                    {277, 572, 0, 0},
            }
    };
    /**
     * love3 places (125, 202) and (358, 202) on one horizontal line. They fall inside its left
     * outline, x 5–240, and its right outline, x 253–477, so the gap between the two shapes lies
     * between the points.
     */
    static public float lovePoints[][][] = {
            {
                    {226, 228, 0, 0},
                    {244, 611, 0, 0},
            },
            {
                    {230, 120, 0, 0},
                    {230, 704, 0, 0},
            },
            {
                    {125, 202, 0, 0},
                    {358, 202, 0, 0},
            },
            {
                    {250, 293, 0, 0},
                    {246, 536, 0, 0},
            },
            {
                    {234, 137, 0, 0},
                    {240, 611, 0, 0},
            },
            {
                    {257, 163, 0, 0},
                    {257, 619, 0, 0},
            }
    };
    /**
     * weight2 keeps both points near x 185 and stacks them. (188, 159) falls in the box y 14–319
     * and (182, 485) in the box y 339–629 of the matching weightOutlines row, leaving a 20-unit
     * gap between the boxes.
     */
    static public float weightPoints[][][] = {
            {
                    {178, 200, 0, 0},
                    {327, 633, 0, 0},
            },
            {
                    {188, 159, 0, 0},
                    {182, 485, 0, 0},
            },
            {
                    {160, 224, 0, 0},
                    {330, 632, 0, 0},
            },
            {
                    {121, 411, 0, 0},
                    {354, 411, 0, 0},
            },
            {
                    {246, 167, 0, 0},
                    {246, 458, 0, 0},
            },
            {
                    {242, 114, 0, 0},
                    {242, 497, 0, 0},
            }
    };
    /**
     * body1's points (127, 605) and (364, 605) fall in its two irregular outlines. The left
     * outline spans x 3–251 and the right one x 236–479. The two polygons share the x range
     * 236–251, yet each point lies well clear of that strip.
     */
    static public float bodyPoints[][][] = {
            {
                    {127, 605, 0, 0},
                    {364, 605, 0, 0},
            },
            {
                    {212, 210, 0, 0},
                    {267, 639, 0, 0},
            },
            {
                    {267, 414, 0, 0},
                    {220, 710, 0, 0},
            },
            {
                    {289, 184, 0, 0},
                    {188, 710, 0, 0},
            },
            {
                    {246, 190, 0, 0},
                    {246, 659, 0, 0},
            },
            {
                    {232, 131, 0, 0},
                    {250, 704, 0, 0},
            }
    };
    /**
     * There are ten rows with exactly one point each, matching the single polygon per row of
     * springOutlines. spring4's point (238, 370) sits inside a twenty-vertex polygon rather than a
     * box, so code that reads outlines cannot assume four corners. A trailing comma after the last
     * vertex or row, as in that polygon, adds no element in Java.
     */
    static public float springPoints[][][] = {
            {
                    {220, 385, 0, 0},
            },
            {
                    {258, 398, 0, 0},
            },
            {
                    {230, 400, 0, 0},
            },
            {
                    {238, 370, 0, 0},
            },
            {
                    {266, 416, 0, 0},
            },
            {
                    {238, 413, 0, 0},
            },
            {
                    {230, 297, 0, 0},
            },
            {
                    {244, 312, 0, 0},
            },
            {
                    {238, 401, 0, 0},
            },
            {
                    {240, 593, 0, 0},
            }
    };
    // Outline polygons of a template, one {x, y} list per polygon.
    static public float springOutlines[][][][] = {
            {
                    {{73, 58}, {398, 58}, {396, 755}, {70, 755}},
            },
            {
                    {{89, 87}, {427, 87}, {427, 791}, {89, 791}},
            },
            {
                    {{16, 10}, {463, 10}, {463, 841}, {16, 841}},
            },
            {
                    {{12, 388}, {23, 274}, {57, 158}, {133, 71}, {229, 33},
                            {328, 58}, {383, 112}, {427, 187}, {458, 279},
                            {465, 374}, {458, 468}, {442, 552}, {408, 616},
                            {370, 670}, {308, 722}, {233, 736}, {146, 720},
                            {85, 666}, {41, 593}, {14, 493},

                    }
            },
            {
                    {{81, 136}, {452, 136}, {452, 703}, {81, 703}},
            },
            {
                    {{42, 76}, {424, 48}, {424, 809}, {42, 809}},
            },
            {
                    {{46, 67}, {426, 67}, {426, 552}, {46, 552}},
            },
            {
                    {{10, 16}, {467, 16}, {467, 677}, {10, 677}},
            },
            {
                    {{51, 124}, {417, 124}, {417, 689}, {51, 689}},
            },
            {
                    {{23, 369}, {435, 369}, {435, 827}, {23, 827}},
            }
    };


    /**
     * There are twenty-one rows, more than in any other family. Only xmas19 has two points, (190,
     * 222) and (269, 600), paired with its two outline polygons. xmas3 and xmas4 hold the same
     * point (230, 344) and the same box outline, so those two names give equal data held in
     * separate arrays.
     */
    static public float xmasPoints[][][] = {
            { {230, 381, 0, 0}},
            { {230, 303, 0, 0}},
            { {230, 344, 0, 0}},
            { {230, 344, 0, 0}},
            { {230, 408, 0, 0}},
            { {133, 246, 0, 0}},
            { {230, 253, 0, 0}},
            { {235, 377, 0, 0}},
            { {242, 208, 0, 0}},
            { {230, 456, 0, 0}},
            { {160, 333, 0, 0}},
            { {240, 390, 0, 0}},
            { {240, 388, 0, 0}},
            { {230, 327, 0, 0}},
            { {230, 402, 0, 0}},
            { {230, 392, 0, 0}},
            { {230, 402, 0, 0}},
            { {234, 291, 0, 0}},
            { {190, 222, 0, 0},
                    {269, 600, 0, 0}},
            { {242, 408, 0, 0}},
            { {242, 396, 0, 0}},

    };
    /**
     * Polygon sizes in this table run from four-corner boxes up to eleven vertices in xmas14.
     * xmas19's two shapes have eight and seven vertices, so callers must walk each polygon by its
     * own length rather than a fixed count. xmas1's eight-vertex outline spans x 26–449 and y
     * 174–599 around its point (230, 381).
     */
    static public float xmasOutlines[][][][] = {

            {
                    {{26, 383}, {112, 206}, {306, 174}, {433, 274},
                            {449, 463}, {374, 556}, {254, 599},
                            {114, 561},
                    }
            },
            {
                    {{30, 37}, {436, 37}, {436, 595}, {30, 595}},
            },
            {
                    {{32, 131}, {451, 131}, {451, 583}, {32, 583}},
            },
            {
                    {{32, 131}, {451, 131}, {451, 583}, {32, 583}},
            },
            {
                    {{58, 231}, {422, 231}, {422, 607}, {58, 607}},
            },
            {
                    {{7, 73}, {263, 73}, {263, 451}, {7, 451}},
            },
            {
                    {{103, 110}, {379, 110}, {379, 408}, {103, 408}},
            },
            {
                    {{0, 244}, {477, 244}, {477, 524}, {0, 524}},
            },
            {
                    {{14, 21}, {465, 21}, {465, 420}, {14, 420}},
            },
            {
                    {{1, 459}, {53, 290}, {253, 209}, {417, 276}, {479, 445},
                            {449, 604}, {369, 689}, {94, 693}, {16, 599},
                    }
            },
            {
                    {{12, 137}, {435, 137}, {435, 517}, {12, 517}},
            },
            {
                    {{38, 32}, {439, 32}, {439, 813}, {38, 813}},
            },
            {
                    {{14, 18}, {463, 18}, {463, 825}, {14, 825}},
            },
            {
                    {{0, 331}, {12, 206}, {76, 139}, {242, 84}, {433, 174},
                            {479, 335}, {447, 544}, {250, 631}, {12, 463},
                            {66, 526}, {10, 459},
                    }
            },
            {
                    {{0, 378}, {26, 161}, {238, 0}, {427, 115}, {475, 277},
                            {479, 433}, {443, 712}, {236, 851}, {22, 700},
                    }
            },
            {
                    {{36, 34}, {439, 34}, {439, 829}, {36, 829}},
            },
            {
                    {{0, 410}, {24, 139}, {234, 0}, {427, 115}, {475, 277},
                            {479, 433}, {443, 712}, {236, 851}, {22, 700},
                    }
            },
            {
                    {{12, 48}, {453, 48}, {453, 526}, {12, 526}},
            },
            {
                    {{0, 251}, {35, 80}, {176, 14}, {342, 62}, {408, 199},
                            {385, 329}, {231, 427}, {49, 377}},
                    {{73, 688}, {83, 531}, {235, 426}, {435, 483},
                            {465, 700}, {370, 807}, {162, 816},
                    }
            },
            {
                    {{54, 82}, {420, 82}, {420, 769}, {54, 769}},
            },
            {
                    {{36, 28}, {455, 28}, {455, 815}, {36, 815}},
            }


    };
    /**
     * There are ten single-point rows. father1's point (280, 420) lies inside its ten-vertex
     * outline, which spans x 101–468 and y 249–607. In that outline the first vertex (123, 517)
     * and the last (123, 511) are only six units apart.
     */
    static public float fatherPoints[][][] = {
            { {280, 420, 0, 0}},
            { {237, 474, 0, 0}},
            { {251, 388, 0, 0}},
            { {237, 420, 0, 0}},
            { {233, 450, 0, 0}},
            { {249, 415, 0, 0}},
            { {260, 531, 0, 0}},
            { {251, 435, 0, 0}},
            { {246, 358, 0, 0}},
            { {272, 481, 0, 0}},
    };
    /**
     * father5 through father10 are all full-width bands from x 0 to 479 that differ only in their
     * top and bottom edges. father10's band runs y 33–854, the tallest of them, and father7's
     * starts lowest at y 300.
     */
    static public float fatherOutlines[][][][] = {
            {
                    {
                            {123, 517}, {101, 369}, {203, 258}, {344, 249},
                            {436, 320}, {468, 451}, {431, 549}, {338, 607},
                            {196, 593}, {123, 511},
                    }
            },
            {
                    {
                            {55, 429}, {119, 301}, {228, 253}, {344, 281},
                            {404, 353}, {420, 433}, {431, 508}, {402, 602},
                            {338, 673}, {130, 650}, {64, 554},
                    }
            },
            {
                    {{14, 24}, {470, 24}, {470, 743}, {14, 743}},
            },
            {
                    {{16, 410}, {58, 222}, {212, 144}, {408, 240}, {459, 420},
                            {379, 634}, {213, 693}, {51, 590},},
            },
            {
                    {{0, 233}, {479, 233}, {479, 668}, {0, 668}},
            },

            {
                    {{0, 190}, {479, 190}, {479, 663}, {0, 663}},
            },

            {
                    {{0, 300}, {479, 300}, {479, 747}, {0, 747}},
            },

            {
                    {{0, 171}, {479, 171}, {479, 713}, {0, 713}},
            },

            {
                    {{0, 121}, {479, 121}, {479, 604}, {0, 604}},
            },

            {
                    {{0, 33}, {479, 33}, {479, 854}, {0, 854}},
            },

    };
    /**
     * mother8's point (246, 538) has the largest y in this family. It sits in that template's band
     * y 315–793, and the other nine points lie between y 287 and 435.
     */
    static public float motherPoints[][][] = {
            { {247, 406, 0, 0}},
            { {249, 429, 0, 0}},
            { {237, 369, 0, 0}},
            { {244, 287, 0, 0}},
            { {246, 388, 0, 0}},
            { {235, 435, 0, 0}},
            { {246, 356, 0, 0}},
            { {246, 538, 0, 0}},
            { {242, 415, 0, 0}},
            { {251, 390, 0, 0}}
    };
    /**
     * mother9 and mother10 are slanted four-vertex shapes rather than boxes. mother9 runs (0, 0),
     * (438, 254), (479, 854), (37, 609). Its point (242, 415) lies below the top edge, whose y at
     * x 242 is about 140, and right of the left edge, whose x at y 415 is about 25.
     */
    static public float motherOutlines[][][][] = {
            {
                    {{33, 76}, {445, 76}, {445, 798}, {33, 798}},
            },

            {
                    {{0, 190}, {479, 190}, {479, 668}, {0, 668}},
            },

            {
                    {{0, 0}, {479, 0}, {479, 706}, {0, 706}},
            },

            {
                    {{7, 17}, {467, 17}, {467, 583}, {7, 583}},
            },

            {
                    {{0, 71}, {479, 71}, {479, 697}, {0, 697}},
            },

            {
                    {{12, 14}, {460, 14}, {460, 854}, {12, 854}},
            },

            {
                    {{12, 21}, {474, 21}, {474, 629}, {12, 629}},
            },

            {
                    {{0, 315}, {479, 315}, {479, 793}, {0, 793}},
            },

            {
                    {{0, 0}, {438, 254}, {479, 854}, {37, 609}},
            },

            {
                    {{0, 49}, {479, 215}, {479, 854}, {0, 575}},
            },

    };
    /**
     * lgbt3's point (240, 595) sits low, inside its outline box y 336–852, while lgbt4 is the only
     * row here with two points. Rows are ordered by template number, not by where their points
     * fall.
     */
    static public float lgbtPoints[][][] = {
            { {230, 420, 0, 0}},
            { {230, 390, 0, 0}},
            { {240, 595, 0, 0}},
            { {235, 135, 0, 0},
                    {171, 638, 0, 0}},
            { {237, 510, 0, 0}},
            { {242, 397, 0, 0}},
            { {240, 438, 0, 0}},
            { {230, 402, 0, 0}},
            { {235, 417, 0, 0}},
            { {235, 430, 0, 0}}
    };
    /**
     * lgbt6 is a six-vertex shape that touches the top edge between (313, 0) and (479, 0). lgbt10
     * is a single box from (0, 0) to (479, 854), the largest outline in the family.
     */
    static public float lgbtOutlines[][][][] = {
            {
                    {{28, 110}, {435, 110}, {435, 734}, {28, 734}},
            },
            {
                    {{3, 224}, {470, 224}, {470, 552}, {3, 552}},
            },
            {
                    {{10, 336}, {472, 336}, {472, 852}, {10, 852},},
            },
            {
                    {{17, 19}, {454, 23}, {451, 249}, {19, 249}},
                    {{16, 422}, {333, 427}, {328, 852}, {12, 832},},
            },
            {
                    {{10, 249}, {463, 249}, {463, 766}, {10, 766}},
            },
            {
                    {{0, 265}, {313, 0}, {479, 0}, {479, 647}, {310, 793}, {0, 854}},
            },
            {
                    {{28, 24}, {456, 292}, {452, 825}, {35, 825},},
            },
            {
                    {{0, 399}, {46, 142}, {238, 0}, {358, 48}, {433, 151},
                            {472, 319}, {461, 627}, {369, 830}, {237, 850},
                            {30, 638},
                    }
            },
            {
                    {{0, 108}, {479, 108}, {479, 706}, {0, 706}},
            },
            {
                    {{0, 0}, {479, 0}, {479, 854}, {0, 854}},
            },
    };
    /**
     * thanks1's point (230, 610) lies in its eight-vertex outline, which spans y 406–825.
     * thanks6's point (157, 386) sits left of the others because its box covers only x 10–338.
     */
    static public float thanksPoints[][][] = {
            { {230, 610, 0, 0}},
            { {230, 270, 0, 0}},
            { {230, 505, 0, 0}},
            { {240, 410, 0, 0}},
            { {219, 326, 0, 0}},
            { {157, 386, 0, 0}},
            { {190, 493, 0, 0}},
            { {251, 292, 0, 0}},
            { {233, 353, 0, 0}},
            { {236, 468, 0, 0}}
    };
    /**
     * thanks10 uses thirteen vertices, three of them on x = 0 and two on x = 479. Its straight
     * left side is therefore made of several collinear vertices, wrapping from the last vertex (0,
     * 541) to the first two.
     */
    static public float thanksOutlines[][][][] = {

            {
                    {{32, 602}, {83, 442}, {229, 406}, {390, 465},
                            {451, 595}, {402, 754}, {253, 825}, {94, 761},
                    }
            },
            {
                    {{28, 274}, {101, 110}, {254, 64}, {404, 135}, {458, 290},
                            {397, 431}, {237, 508}, {90, 443},
                    }
            },
            {
                    {{0, 322}, {479, 322}, {479, 700}, {0, 700}},
            },
            {
                    {{10, 142}, {464, 142}, {464, 688}, {10, 688}},
            },
            {
                    {{10, 105}, {465, 105}, {465, 552}, {10, 552}},
            },
            {
                    {{10, 114}, {338, 114}, {338, 706}, {10, 706}},
            },
            {
                    {{19, 160}, {369, 160}, {369, 841}, {19, 841}},
            },
            {
                    {{33, 21}, {456, 21}, {456, 595}, {33, 595}},
            },
            {
                    {{0, 0}, {479, 0}, {479, 575}, {0, 575}},
            },
            {
                    {{0, 474}, {0, 399}, {51, 253}, {237, 185}, {438, 256},
                            {479, 381}, {479, 474}, {476, 577}, {443, 677},
                            {363, 763}, {219, 764}, {35, 648}, {0, 541},
                    }
            },
    };
    /**
     * newyear8's point (126, 422) sits in an outline that starts at x 0 and reaches only x 367.
     * newyear6's point (320, 581) sits in the box x 167–479, y 322–854, so several points here are
     * placed off-centre to follow their outlines.
     */
    static public float newyearPoints[][][] = {
            { {246, 500, 0, 0}},
            { {290, 470, 0, 0}},
            { {231, 262, 0, 0}},
            { {230, 329, 0, 0}},
            { {230, 390, 0, 0}},
            { {320, 581, 0, 0}},
            { {249, 246, 0, 0}},
            { {126, 422, 0, 0}},
            { {172, 418, 0, 0}},
            { {242, 358, 0, 0}}
    };
    /**
     * Four rows, newyear1, newyear4, newyear7 and newyear8, use eight-vertex shapes; the other six
     * are four-corner boxes. newyear8's shape has two vertices on x = 0, so its left side is
     * straight.
     */
    static public float newyearOutlines[][][][] = {
            {
                    {{3, 493}, {55, 295}, {231, 213}, {417, 283}, {474, 497},
                            {436, 693}, {246, 795}, {44, 711},
                    }
            },
            {
                    {{126, 213}, {472, 213}, {472, 741}, {126, 741}},
            },
            {
                    {{19, 58}, {454, 58}, {454, 486}, {19, 486}},
            },
            {
                    {{12, 313}, {74, 153}, {231, 80}, {411, 158}, {470, 320},
                            {408, 495}, {229, 568}, {51, 490},
                    }
            },
            {
                    {{70, 158}, {415, 158}, {415, 648}, {70, 648}},
            },

            {
                    {{167, 322}, {479, 322}, {479, 854}, {167, 854}},
            },

            {
                    {{7, 240}, {60, 80}, {238, 16}, {433, 67}, {470, 229},
                            {452, 410}, {256, 486}, {57, 422},
                    }
            },

            {
                    {{0, 162}, {174, 153}, {308, 233}, {367, 342}, {367, 520},
                            {315, 616}, {197, 691}, {0, 684},
                    }
            },

            {
                    {{0, 185}, {354, 185}, {354, 673}, {0, 673}},
            },

            {
                    {{39, 44}, {433, 44}, {433, 693}, {39, 693}},
            },
    };
    /**
     * valentines2 pairs (240, 351) with a tilted quad whose corners are (23, 199), (340, 117),
     * (449, 513) and (139, 590). So an outline can have four vertices without being axis-aligned.
     */
    static public float valentinesPoints[][][] = {
            { {240, 401, 0, 0}},
            { {240, 351, 0, 0}},
            { {245, 385, 0, 0}},
            { {235, 563, 0, 0}},
            { {235, 440, 0, 0}},
            { {235, 435, 0, 0}},
            { {228, 405, 0, 0}},
            { {165, 583, 0, 0}},
            { {238, 196, 0, 0}},
            { {230, 250, 0, 0}},
    };
    /**
     * valentines1 covers nearly the whole coordinate range, from (3, 3) to (472, 850). valentines9
     * is a shallow band, x 7–470 and y 23–356, and its single point (238, 196) lies near the
     * band's middle.
     */
    static public float valentinesOutlines[][][][] = {
            {
                    {{3, 3}, {472, 3}, {472, 850}, {3, 850}},
            },
            {
                    {{23, 199}, {340, 117}, {449, 513}, {139, 590},},
            },

            {
                    {{58, 178}, {440, 178}, {440, 616}, {58, 616}},
            },

            {
                    {{12, 351}, {447, 351}, {447, 802}, {12, 802}},
            },

            {
                    {{44, 208}, {433, 208}, {433, 659}, {44, 659}},
            },

            {
                    {{23, 219}, {454, 219}, {454, 668}, {23, 668}},
            },

            {
                    {{0, 354}, {53, 205}, {233, 229}, {399, 192}, {479, 331},
                            {417, 502}, {249, 643}, {67, 517},},
            },

            {
                    {{3, 310}, {329, 310}, {329, 854}, {3, 854}},
            },

            {
                    {{7, 23}, {470, 23}, {470, 356}, {7, 356}},
            },
            {
                    {{26, 24}, {447, 24}, {447, 474}, {26, 474}},
            },
    };
    /**
     * There are twelve rows. birthday11 and birthday12 put their points at (360, 342) and (355,
     * 350), to the right of x 220–248, where birthday1 to birthday10 keep theirs.
     */
    static public float birthdayPoints[][][] = {
            { {230, 270, 0, 0}},
            { {234, 386, 0, 0}},
            { {248, 390, 0, 0}},
            { {244, 418, 0, 0}},
            { {240, 412, 0, 0}},
            { {220, 440, 0, 0}},
            { {230, 440, 0, 0}},
            { {230, 405, 0, 0}},
            { {246, 451, 0, 0}},
            { {244, 449, 0, 0}},
            { {360, 342, 0, 0}},
            { {355, 350, 0, 0}},
    };
    /**
     * birthday11's box runs x 69–649 and birthday12's runs x 183–536, so x values in this family
     * go beyond the 479 that most other rows stop at. birthday1's outline has two neighbouring
     * vertices, (469, 265) and (471, 263), only two units apart.
     */
    static public float birthdayOutlines[][][][] = {
            {
                    {{4, 273}, {70, 89}, {232, 22}, {418, 99}, {469, 265},
                            {471, 263}, {441, 414}, {224, 534}, {56, 441},
                    }
            },
            {
                    {{40, 93}, {431, 93}, {431, 712}, {40, 712}},
            },
            {
                    {{6, 147}, {476, 147}, {476, 653}, {6, 653}},
            },
            {
                    {{30, 416}, {70, 157}, {234, 20}, {402, 141}, {451, 376},
                            {443, 607}, {329, 835}, {62, 775}, {34, 562},
                    }
            },
            {
                    {{14, 406}, {68, 230}, {228, 149}, {427, 254}, {463, 429},
                            {420, 584}, {222, 671}, {48, 576},
                    }
            },
            {
                    {{8, 304}, {472, 304}, {472, 590}, {8, 590}},
            },
            {
                    {{69, 162}, {410, 162}, {410, 679}, {69, 679},},
            },
            {
                    {{24, 222}, {457, 222}, {457, 588}, {24, 588}},
            },
            {
                    {{0, 439}, {26, 309}, {188, 202}, {366, 230}, {467, 352},
                            {479, 447}, {463, 596}, {315, 698}, {149, 696},
                            {40, 645}, {8, 576},
                    }
            },
            {
                    {{22, 437}, {42, 210}, {234, 56}, {457, 212}, {455, 418},
                            {441, 576}, {398, 698}, {231, 831}, {145, 762},
                            {48, 599},
                    }
            },
            {
                    {{69, 67}, {649, 67}, {649, 653}, {69, 653}},
            },
            {
                    {{183, 183}, {536, 183}, {536, 551}, {183, 551}},
            },

    };
    /**
     * friend10 is the only three-point row in any table. Its points (115, 135), (361, 430) and
     * (115, 700) fall in friendOutlines' three boxes: x 2–244, y 2–285; then x 250–479, y 283–570;
     * then x 0–240, y 558–854, in that order.
     */
    static public float friendPoints[][][] = {
            { {230, 254, 0, 0}},
            { {230, 558, 0, 0}},
            { {230, 244, 0, 0}},
            { {252, 346, 0, 0}},
            { {240, 370, 0, 0}},
            { {210, 493, 0, 0}},
            { {230, 376, 0, 0}},
            { {242, 386, 0, 0}},
            { {230, 260, 0, 0}},
            { {115, 135, 0, 0},
                    {361, 430, 0, 0},
                    {115, 700, 0, 0}}
    };
    /**
     * Three rows hold two points: wedding3, wedding8 and wedding9. In wedding8 both points share x
     * = 240 and fall in the stacked boxes y 0–337 and y 433–766 of the matching outline row.
     */
    static public float weddingPoints[][][] = {
            { {220, 449, 0, 0}},
            { {230, 382, 0, 0}},
            { {150, 443, 0, 0},
                    {315, 651, 0, 0}},
            { {230, 460, 0, 0}},
            { {220, 470, 0, 0}},
            { {240, 410, 0, 0}},
            { {248, 558, 0, 0}},
            { {240, 174, 0, 0},
                    {240, 600, 0, 0}},
            { {307, 279, 0, 0},
                    {135, 639, 0, 0}},
            { {230, 416, 0, 0}},
    };
    /**
     * wedding9's two shapes are tilted quads, (147, 70)–(473, 87)–(449, 552)–(121, 453) and (14,
     * 514)–(228, 481)–(275, 779)–(62, 807). They hold the points (307, 279) and (135, 639) in that
     * order.
     */
    static public float weddingOutlines[][][][] = {
            {
                    {{32, 414}, {89, 285}, {230, 210}, {372, 281}, {435, 435},
                            {400, 586}, {350, 663}, {238, 684}, {119, 653}, {56, 568},
                    }
            },
            {
                    {{6, 382}, {44, 186}, {259, 62}, {429, 184}, {475, 376},
                            {461, 554}, {238, 704}, {50, 588},
                    }
            },
            {
                    {{0, 447}, {34, 301}, {161, 254}, {319, 313}, {358, 463},
                            {275, 578}, {163, 631}, {42, 596},
                    },
                    {{135, 665}, {196, 524}, {321, 481}, {441, 540}, {477, 667},
                            {439, 785}, {311, 823}, {194, 791},
                    },
            },
            {
                    {{6, 333}, {101, 200}, {240, 273}, {396, 210}, {477, 404},
                            {477, 528}, {390, 677}, {289, 748}, {165, 704}, {66, 631}, {0, 487},
                    }
            },
            {
                    {{10, 6}, {469, 0}, {469, 854}, {10, 854}},
            },
            {
                    {{0, 0}, {475, 0}, {475, 854}, {0, 854}},
            },
            {
                    {{48, 339}, {439, 339}, {439, 803}, {48, 803}},
            },
            {
                    {{0, 0}, {469, 0}, {465, 337}, {0, 337}},
                    {{0, 433}, {469, 433}, {469, 766}, {0, 766}},
            },
            {
                    {{147, 70}, {473, 87}, {449, 552}, {121, 453}},
                    {{14, 514}, {228, 481}, {275, 779}, {62, 807}},
            },
            {
                    {{89, 145}, {469, 208}, {394, 698}, {14, 633},},
            },
    };
    /**
     * friend5 and wedding5 hold the same four vertices, (10, 6), (469, 0), (469, 854), (10, 854),
     * in separate arrays. Editing one through a returned reference does not change the other.
     */
    static public float friendOutlines[][][][] = {
            {
                    {{8, 82}, {467, 82}, {467, 424}, {8, 424}},
            },
            {
                    {{46, 313}, {424, 313}, {424, 813}, {46, 813}},
            },

            {
                    {{0, 0}, {479, 0}, {479, 546}, {0, 546}},
            },

            {
                    {{0, 12}, {479, 12}, {479, 730}, {0, 730}},
            },

            {
                    {{10, 6}, {469, 0}, {469, 854}, {10, 854},},
            },

            {
                    {{0, 289}, {443, 289}, {443, 718}, {0, 718}},
            },

            {
                    {{52, 70}, {420, 70}, {420, 704}, {52, 704}},
            },

            {
                    {{0, 70}, {479, 70}, {479, 819}, {0, 819}},
            },

            {
                    {{18, 259}, {72, 101}, {234, 24}, {402, 89}, {461, 257},
                            {404, 418}, {234, 477}, {82, 427},
                    }
            },

            {
                    {{2, 2}, {244, 2}, {244, 285}, {2, 285}},
                    {{250, 283}, {479, 283}, {479, 570}, {250, 570}},
                    {{0, 558}, {240, 558}, {240, 854}, {0, 854}},
            },
    };
    /**
     * custom1 is two side-by-side boxes, x 6–240 and x 246–472, with a six-unit gap between them.
     * customPoints places (119, 422) and (352, 422) one inside each box.
     */
    static public float customOutlines[][][][] = {
            {
                    {{6, 174}, {240, 176}, {240, 705}, {6, 705}},
                    {{246, 176}, {472, 176}, {472, 705}, {246, 705}},
            },
            {
                    {{0, 0}, {384, 0}, {384, 382}, {0, 382}},
                    {{113, 447}, {463, 449}, {463, 835}, {113, 835}},
            },

            {
                    {{18, 46}, {331, 46}, {331, 429}, {18, 429}},
                    {{145, 435}, {465, 435}, {465, 817}, {145, 817}},
            },

            {
                    {{60, 72}, {414, 72}, {414, 388}, {60, 388}},
                    {{58, 471}, {467, 471}, {467, 787}, {58, 787}},
            },

            {
                    {{4, 267}, {234, 267}, {234, 750}, {4, 750}},
                    {{234, 107}, {463, 107}, {463, 582}, {234, 582}},
            },

            {
                    {{0, 97}, {472, 97}, {472, 400}, {0, 400}},
                    {{0, 495}, {472, 495}, {472, 803}, {0, 803}},
            },

            {
                    {{16, 46}, {331, 46}, {331, 429}, {16, 429}},
                    {{147, 435}, {463, 435}, {463, 821}, {147, 821}},
            },

            {
                    {{0, 109}, {394, 109}, {394, 415}, {0, 415}},
                    {{78, 425}, {472, 425}, {472, 739}, {78, 739}},
            },

    };

    /**
     * common1's boxes, x 131–465, y 26–396 and x 14–348, y 467–833, contain commonPoints' (313,
     * 198) and (178, 657). common6 uses two irregular shapes of ten and eleven vertices whose y
     * ranges overlap between 423 and 440.
     */
    static public float commonOutlines[][][][] = {
            {
                    {{131, 26}, {465, 26}, {465, 396}, {131, 396}},
                    {{14, 467}, {348, 467}, {348, 833}, {14, 833}},
            },
            {
                    {{16, 28}, {461, 28}, {461, 382}, {16, 382}},
                    {{16, 489}, {467, 489}, {467, 843}, {16, 843}},
            },
            {
                    {{8, 10}, {414, 10}, {414, 420}, {8, 420}},
                    {{64, 443}, {467, 443}, {467, 849}, {64, 849}},
            },
            {
                    {{8, 20}, {257, 20}, {245, 465}, {8, 465}},
                    {{246, 402}, {479, 402}, {479, 847}, {230, 847}},
            },
            {
                    {{2, 48}, {240, 48}, {240, 847}, {2, 847}},
                    {{235, 8}, {475, 8}, {475, 813}, {235, 813}},
            },
            {
                    {{3, 208}, {54, 64}, {181, 7}, {333, 33}, {427, 136},
                            {431, 292}, {362, 395}, {237, 440}, {83, 409},
                            {33, 329},
                    },
                    {{273, 852}, {126, 825}, {62, 733}, {44, 632}, {72, 526},
                            {177, 440}, {317, 423}, {431, 477}, {477, 624},
                            {454, 751}, {399, 830},
                    },
            },
    };

    /**
     * makeup1's second polygon lists its corners in the opposite rotational direction from the
     * first, so vertex order is not uniform across rows. makeup4 uses two five-vertex shapes, not
     * boxes.
     */
    static public float makeupOutlines[][][][] = {
            {
                    {{0, 120}, {239, 120}, {239, 735}, {0, 735}},
                    {{239, 120}, {239, 735}, {470, 735}, {470, 120}},
            },
            {
                    {{53, 47}, {374, 49}, {363, 349}, {45, 372}},
                    {{130, 419}, {411, 405}, {491, 797}, {111, 804}},
            },
            {
                    {{22, 18}, {323, 18}, {315, 342}, {22, 344}},
                    {{22, 384}, {315, 384}, {313, 732}, {22, 736}},
            },
            {
                    {{168, 11}, {393, 58}, {425, 280}, {216, 330}, {56, 205}},
                    {{40, 431}, {245, 361}, {425, 528}, {295, 733}, {56, 675}},
            },
            {
                    {{3, 57}, {240, 57}, {238, 340}, {1, 335}},
                    {{80, 440}, {306, 440}, {294, 779}, {82, 779}},
            },
            {
                    {{16, 4}, {307, 4}, {307, 370}, {8, 370}},
                    {{159, 560}, {467, 560}, {467, 843}, {159, 843}},
            },
    };

    /**
     * weight3 uses two eight-vertex shapes. weight4's two boxes share the vertical edge near x
     * 242–246, so the regions touch rather than leave a gap.
     */
    static public float weightOutlines[][][][] = {
            {
                    {{14, 18}, {344, 18}, {344, 390}, {14, 390}},
                    {{180, 427}, {459, 427}, {459, 833}, {180, 833}},

            },
            {
                    {{14, 14}, {344, 14}, {344, 319}, {14, 319}},
                    {{14, 339}, {344, 339}, {344, 629}, {14, 629}},
            },
            {
                    {{22, 342}, {26, 61}, {163, 10}, {312, 46}, {340, 338},
                            {283, 416}, {181, 434}, {91, 424},
                    },
                    {{189, 530}, {240, 440}, {414, 432}, {469, 410},
                            {469, 758}, {371, 840}, {269, 832}, {197, 775},
                    }

            },
            {
                    {{8, 145}, {246, 145}, {242, 700}, {4, 692}},
                    {{246, 145}, {479, 145}, {465, 698}, {242, 698}},
            },
            {
                    {{12, 12}, {469, 12}, {469, 313}, {12, 313}},
                    {{12, 319}, {471, 319}, {467, 619}, {12, 619}},
            },
            {

                    {{0, 0}, {473, 0}, {473, 232}, {12, 232}},
                    {{6, 378}, {473, 378}, {473, 613}, {10, 613}},
            },
    };

    /**
     * pregnancy6 is two near-full-width bands, y 3–190 and y 197–397. Its points (242, 94) and
     * (246, 295) sit one in each, near the middle of each band.
     */
    static public float pregnancyOutlines[][][][] = {

            {
                    {{145, 202}, {465, 202}, {465, 471}, {145, 471}},
                    {{0, 467}, {250, 467}, {250, 793}, {0, 793}},
            },

            {
                    {{155, 78}, {460, 44}, {477, 420}, {142, 415}},
                    {{5, 547}, {476, 536}, {451, 837}, {16, 832}},
            },

            {
                    {{1, 49}, {351, 48}, {336, 392}, {3, 388}},
                    {{3, 586}, {472, 586}, {463, 839}, {7, 837}},
            },

            {
                    {{3, 39}, {315, 44}, {317, 370}, {1, 377}},
                    {{7, 577}, {465, 568}, {463, 827}, {1, 830}},
            },

            {
                    {{14, 12}, {240, 10}, {237, 388}, {5, 386}},
                    {{253, 3}, {477, 1}, {468, 388}, {253, 384}},
            },

            {
                    {{16, 10}, {477, 3}, {465, 185}, {8, 190}},
                    {{10, 197}, {468, 197}, {461, 388}, {5, 397}},
            },

            {
                    {{180, 16}, {461, 16}, {461, 263}, {180, 263}},
                    {{14, 267}, {313, 267}, {313, 550}, {14, 550}},
            },

    };

    /**
     * home1's first polygon starts at its bottom-left corner (22, 480) rather than the top-left,
     * so the starting vertex also varies between rows. home6 is two side-by-side boxes holding
     * (130, 197) and (360, 197).
     */
    static public float homeOutlines[][][][] = {
            {
                    {{22, 480}, {20, 58}, {328, 60}, {322, 480}},
                    {{46, 542}, {433, 548}, {437, 814}, {45, 814}},

            },
            {
                    {{18, 331}, {453, 331}, {453, 586}, {24, 586}},
                    {{12, 594}, {457, 592}, {457, 827}, {20, 827}},
            },
            {
                    {{26, 80}, {272, 80}, {265, 435}, {26, 435}},
                    {{33, 488}, {394, 488}, {404, 768}, {33, 768}},
            },
            {
                    {{14, 12}, {467, 14}, {465, 249}, {16, 254}},
                    {{19, 541}, {463, 525}, {467, 837}, {14, 836}},
            },
            {
                    {{21, 19}, {461, 19}, {454, 240}, {17, 240}},
                    {{19, 527}, {456, 531}, {458, 830}, {23, 830}},
            },


            {
                    {{10, 10}, {233, 10}, {233, 379}, {10, 379}},
                    {{237, 10}, {472, 10}, {472, 379}, {244, 379}},
            },
    };

    /**
     * love6 uses two irregular shapes of sixteen and fifteen vertices. lovePoints holds (257, 163)
     * for the upper shape, spanning y 6–463, and (257, 619) for the lower one, spanning y 429–845.
     */
    static public float loveOutlines[][][][] = {
            {
                    {{32, 44}, {408, 44}, {404, 416}, {32, 461}},
                    {{58, 435}, {431, 435}, {427, 805}, {56, 805}},
            },

            {
                    {{0, 0}, {459, 0}, {459, 238}, {14, 238}},
                    {{10, 592}, {461, 592}, {461, 835}, {8, 835}},
            },

            {
                    {{14, 12}, {240, 10}, {237, 439}, {5, 439}},
                    {{253, 3}, {477, 1}, {468, 439}, {253, 439}},
            },

            {
                    {{6, 178}, {471, 178}, {471, 427}, {6, 427}},
                    {{0, 430}, {475, 430}, {473, 677}, {4, 679}},
            },

            {
                    {{0, 0}, {463, 0}, {465, 311}, {4, 293}},
                    {{12, 420}, {463, 420}, {461, 833}, {16, 833}},
            },

            {
                    {{269, 398}, {196, 315}, {105, 214}, {70, 89}, {139, 14}, {200, 10}, {267, 46}, {313, 6}, {390, 22}, {435, 46}, {457, 66}, {467, 107}, {447, 165}, {393, 463}, {356, 313}, {319, 352},},
                    {{257, 845}, {159, 750}, {111, 692}, {66, 631}, {54, 501}, {143, 429}, {232, 447}, {261, 463}, {372, 437}, {447, 471}, {477, 532}, {453, 623}, {408, 710}, {356, 764}, {311, 813},},
            },
    };

    /**
     * body2's first polygon is the box (0, 0)–(402, 422). Its second runs from (8, 433) down to
     * (56, 845), so its left side slants. The points (212, 210) and (267, 639) fall one in each.
     */
    static public float bodyOutlines[][][][] = {
            {
                    {{5, 465}, {51, 399}, {123, 381}, {203, 395}, {251, 451},
                            {249, 763}, {210, 821}, {114, 850}, {23, 804},
                            {3, 739}, {5, 599},
                    },
                    {{236, 485}, {263, 427}, {352, 378}, {427, 394}, {475, 455},
                            {479, 538}, {479, 633}, {475, 760}, {449, 819},
                            {352, 845}, {240, 769}, {236, 607},
                    },
            },
            {
                    {{0, 0}, {402, 0}, {400, 422}, {4, 422}},
                    {{8, 433}, {470, 433}, {465, 845}, {56, 845}},
            },
            {
                    {{62, 263}, {463, 263}, {461, 572}, {62, 572}},
                    {{2, 568}, {429, 562}, {431, 835}, {6, 835}},
            },
            {
                    {{93, 52}, {485, 60}, {485, 315}, {93, 315}},
                    {{0, 580}, {404, 576}, {402, 835}, {0, 835}},
            },
            {
                    {{82, 0}, {400, 0}, {400, 420}, {66, 406}},
                    {{76, 427}, {400, 429}, {396, 855}, {80, 855}},
            },
            {
                    {{0, 0}, {470, 0}, {471, 273}, {0, 277}},
                    {{0, 514}, {473, 526}, {477, 847}, {0, 847}},
            },
    };

    // Returns the anchor points of the named template, or null for an unknown name.
    public static float[][] findPoints(String name) {
        // Java's string switch compares with equals, so matching is exact and case-sensitive:
        // "Common1", "common01" or "common 1" all reach the null return. A null name throws
        // NullPointerException before any case is tried. Each case reads the digits after the
        // family word as k and returns row k - 1, so "lgbt10" gives lgbtPoints[9]. The result is
        // the table's own array, not a copy, so writing into it changes what every later lookup of
        // that name sees.
        switch (name) {
            case "common1":
                // common1 resolves to row 0, whose points (313, 198) and (178, 657) fall inside
                // the first and second polygons that findOutline returns for the same name.
                return commonPoints[0];
            case "common2":
                return commonPoints[1];
            case "common3":
                return commonPoints[2];
            case "common4":
                return commonPoints[3];
            case "common5":
                return commonPoints[4];
            case "common6":
                return commonPoints[5];
            case "makeup1":
                return makeupPoints[0];
            case "makeup2":
                return makeupPoints[1];
            case "makeup3":
                return makeupPoints[2];
            case "makeup4":
                return makeupPoints[3];
            case "makeup5":
                return makeupPoints[4];
            case "makeup6":
                return makeupPoints[5];
            case "custom1":
                return customPoints[0];
            case "custom2":
                return customPoints[1];
            case "custom3":
                return customPoints[2];
            case "custom4":
                return customPoints[3];
            case "custom5":
                return customPoints[4];
            case "custom6":
                return customPoints[5];
            case "custom7":
                return customPoints[6];
            case "custom8":
                return customPoints[7];
            case "lgbt1":
                return lgbtPoints[0];
            case "lgbt2":
                return lgbtPoints[1];
            case "lgbt3":
                return lgbtPoints[2];
            case "lgbt4":
                // lgbt4 is the only lgbt row with two points, (235, 135) and (171, 638); every
                // other lgbt row returns a one-element array. Callers must therefore size their
                // work from the returned length rather than from the family.
                return lgbtPoints[3];
            case "lgbt5":
                return lgbtPoints[4];
            case "lgbt6":
                return lgbtPoints[5];
            case "lgbt7":
                return lgbtPoints[6];
            case "lgbt8":
                return lgbtPoints[7];
            case "lgbt9":
                return lgbtPoints[8];
            case "lgbt10":
                return lgbtPoints[9];
            case "pregnancy1":
                return pregnancyPoints[0];
            case "pregnancy2":
                return pregnancyPoints[1];
            case "pregnancy3":
                return pregnancyPoints[2];
            case "pregnancy4":
                return pregnancyPoints[3];
            case "pregnancy5":
                return pregnancyPoints[4];
            case "pregnancy6":
                return pregnancyPoints[5];
            case "pregnancy7":
                return pregnancyPoints[6];
            case "home1":
                return homePoints[0];
            case "home2":
                return homePoints[1];
            case "home3":
                return homePoints[2];
            case "home4":
                return homePoints[3];
            case "home5":
                return homePoints[4];
            case "home6":
                return homePoints[5];
            case "body1":
                return bodyPoints[0];
            case "body2":
                return bodyPoints[1];
            case "body3":
                return bodyPoints[2];
            case "body4":
                return bodyPoints[3];
            case "body5":
                return bodyPoints[4];
            case "body6":
                return bodyPoints[5];
            case "love1":
                return lovePoints[0];
            case "love2":
                return lovePoints[1];
            case "love3":
                return lovePoints[2];
            case "love4":
                return lovePoints[3];
            case "love5":
                return lovePoints[4];
            case "love6":
                return lovePoints[5];
            case "weight1":
                return weightPoints[0];
            case "weight2":
                return weightPoints[1];
            case "weight3":
                return weightPoints[2];
            case "weight4":
                return weightPoints[3];
            case "weight5":
                return weightPoints[4];
            case "weight6":
                return weightPoints[5];
            case "mother1":
                return motherPoints[0];
            case "mother2":
                return motherPoints[1];
            case "mother3":
                return motherPoints[2];
            case "mother4":
                return motherPoints[3];
            case "mother5":
                return motherPoints[4];
            case "mother6":
                return motherPoints[5];
            case "mother7":
                return motherPoints[6];
            case "mother8":
                return motherPoints[7];
            case "mother9":
                return motherPoints[8];
            case "mother10":
                return motherPoints[9];
            case "newyear1":
                return newyearPoints[0];
            case "newyear2":
                return newyearPoints[1];
            case "newyear3":
                return newyearPoints[2];
            case "newyear4":
                return newyearPoints[3];
            case "newyear5":
                return newyearPoints[4];
            case "newyear6":
                return newyearPoints[5];
            case "newyear7":
                return newyearPoints[6];
            case "newyear8":
                return newyearPoints[7];
            case "newyear9":
                return newyearPoints[8];
            case "newyear10":
                return newyearPoints[9];
            case "friend1":
                return friendPoints[0];
            case "friend2":
                return friendPoints[1];
            case "friend3":
                return friendPoints[2];
            case "friend4":
                return friendPoints[3];
            case "friend5":
                return friendPoints[4];
            case "friend6":
                return friendPoints[5];
            case "friend7":
                return friendPoints[6];
            case "friend8":
                return friendPoints[7];
            case "friend9":
                return friendPoints[8];
            case "friend10":
                // friend10 returns a three-element array, the largest point row in any table. Code
                // that allots a fixed two regions per template would drop the third point here.
                return friendPoints[9];
            case "wedding1":
                return weddingPoints[0];
            case "wedding2":
                return weddingPoints[1];
            case "wedding3":
                return weddingPoints[2];
            case "wedding4":
                return weddingPoints[3];
            case "wedding5":
                return weddingPoints[4];
            case "wedding6":
                return weddingPoints[5];
            case "wedding7":
                return weddingPoints[6];
            case "wedding8":
                return weddingPoints[7];
            case "wedding9":
                return weddingPoints[8];
            case "wedding10":
                return weddingPoints[9];
            case "valentines1":
                return valentinesPoints[0];
            case "valentines2":
                return valentinesPoints[1];
            case "valentines3":
                return valentinesPoints[2];
            case "valentines4":
                return valentinesPoints[3];
            case "valentines5":
                return valentinesPoints[4];
            case "valentines6":
                return valentinesPoints[5];
            case "valentines7":
                return valentinesPoints[6];
            case "valentines8":
                return valentinesPoints[7];
            case "valentines9":
                return valentinesPoints[8];
            case "valentines10":
                return valentinesPoints[9];
            case "birthday1":
                return birthdayPoints[0];
            case "birthday2":
                return birthdayPoints[1];
            case "birthday3":
                return birthdayPoints[2];
            case "birthday4":
                return birthdayPoints[3];
            case "birthday5":
                return birthdayPoints[4];
            case "birthday6":
                return birthdayPoints[5];
            case "birthday7":
                return birthdayPoints[6];
            case "birthday8":
                return birthdayPoints[7];
            case "birthday9":
                return birthdayPoints[8];
            case "birthday10":
                return birthdayPoints[9];
            case "birthday11":
                // birthday11 returns the single point (360, 342), which lies inside the box x
                // 69–649, y 67–653 that findOutline gives for the same name.
                return birthdayPoints[10];
            case "birthday12":
                return birthdayPoints[11];
            case "thanks1":
                return thanksPoints[0];
            case "thanks2":
                return thanksPoints[1];
            case "thanks3":
                return thanksPoints[2];
            case "thanks4":
                return thanksPoints[3];
            case "thanks5":
                return thanksPoints[4];
            case "thanks6":
                return thanksPoints[5];
            case "thanks7":
                return thanksPoints[6];
            case "thanks8":
                return thanksPoints[7];
            case "thanks9":
                return thanksPoints[8];
            case "thanks10":
                return thanksPoints[9];
            case "spring1":
                // spring1 resolves to row 0 of a family where every row holds exactly one point,
                // here (220, 385).
                return springPoints[0];
            case "spring2":
                return springPoints[1];
            case "spring3":
                return springPoints[2];
            case "spring4":
                return springPoints[3];
            case "spring5":
                return springPoints[4];
            case "spring6":
                return springPoints[5];
            case "spring7":
                return springPoints[6];
            case "spring8":
                return springPoints[7];
            case "spring9":
                return springPoints[8];
            case "spring10":
                return springPoints[9];
            case "father1":
                return fatherPoints[0];
            case "father2":
                return fatherPoints[1];
            case "father3":
                return fatherPoints[2];
            case "father4":
                return fatherPoints[3];
            case "father5":
                return fatherPoints[4];
            case "father6":
                return fatherPoints[5];
            case "father7":
                return fatherPoints[6];
            case "father8":
                return fatherPoints[7];
            case "father9":
                return fatherPoints[8];
            case "father10":
                return fatherPoints[9];
            case "xmas1":
                return xmasPoints[0];
            case "xmas2":
                return xmasPoints[1];
            case "xmas3":
                return xmasPoints[2];
            case "xmas4":
                return xmasPoints[3];
            case "xmas5":
                return xmasPoints[4];
            case "xmas6":
                return xmasPoints[5];
            case "xmas7":
                return xmasPoints[6];
            case "xmas8":
                return xmasPoints[7];
            case "xmas9":
                return xmasPoints[8];
            case "xmas10":
                return xmasPoints[9];
            case "xmas11":
                return xmasPoints[10];
            case "xmas12":
                return xmasPoints[11];
            case "xmas13":
                return xmasPoints[12];
            case "xmas14":
                return xmasPoints[13];
            case "xmas15":
                return xmasPoints[14];
            case "xmas16":
                return xmasPoints[15];
            case "xmas17":
                return xmasPoints[16];
            case "xmas18":
                return xmasPoints[17];
            case "xmas19":
                // xmas19 is the only xmas name whose row has two points. The other twenty xmas
                // cases each return a one-element array.
                return xmasPoints[18];
            case "xmas20":
                return xmasPoints[19];
            case "xmas21":
                return xmasPoints[20];
        }
        // This line is reached for any name the switch does not list, including a known family
        // with a suffix outside its range, such as "common7", "common0" or "xmas22". The caller
        // gets null rather than an exception and must test for it before indexing the result.
        return null;
    }

    // Returns the outline polygons of the named template, or null for an unknown name.
    public static float[][][] findOutline(String name) {
        // This method mirrors findPoints name for name. Both switches list the same nineteen
        // families with the same suffix ranges, and in every family row k of the Points table has
        // as many entries as row k of the Outlines table has polygons. So findPoints(n).length
        // equals findOutline(n).length for every name either accepts. Like findPoints, it needs a
        // non-null name, matches exactly and returns the table's own nested arrays.
        switch (name) {
            case "common1":
                // common1 yields two four-corner polygons, the boxes x 131–465, y 26–396 and x
                // 14–348, y 467–833.
                return commonOutlines[0];
            case "common2":
                return commonOutlines[1];
            case "common3":
                return commonOutlines[2];
            case "common4":
                return commonOutlines[3];
            case "common5":
                return commonOutlines[4];
            case "common6":
                return commonOutlines[5];
            case "makeup1":
                return makeupOutlines[0];
            case "makeup2":
                return makeupOutlines[1];
            case "makeup3":
                return makeupOutlines[2];
            case "makeup4":
                return makeupOutlines[3];
            case "makeup5":
                return makeupOutlines[4];
            case "makeup6":
                return makeupOutlines[5];
            case "custom1":
                return customOutlines[0];
            case "custom2":
                return customOutlines[1];
            case "custom3":
                return customOutlines[2];
            case "custom4":
                return customOutlines[3];
            case "custom5":
                return customOutlines[4];
            case "custom6":
                return customOutlines[5];
            case "custom7":
                return customOutlines[6];
            case "custom8":
                return customOutlines[7];
            case "lgbt1":
                return lgbtOutlines[0];
            case "lgbt2":
                return lgbtOutlines[1];
            case "lgbt3":
                return lgbtOutlines[2];
            case "lgbt4":
                // lgbt4 yields two polygons, matching the two points that findPoints returns for
                // it: the band y 19–249 and the box x 12–333, y 422–852.
                return lgbtOutlines[3];
            case "lgbt5":
                return lgbtOutlines[4];
            case "lgbt6":
                return lgbtOutlines[5];
            case "lgbt7":
                return lgbtOutlines[6];
            case "lgbt8":
                return lgbtOutlines[7];
            case "lgbt9":
                return lgbtOutlines[8];
            case "lgbt10":
                return lgbtOutlines[9];
            case "pregnancy1":
                return pregnancyOutlines[0];
            case "pregnancy2":
                return pregnancyOutlines[1];
            case "pregnancy3":
                return pregnancyOutlines[2];
            case "pregnancy4":
                return pregnancyOutlines[3];
            case "pregnancy5":
                return pregnancyOutlines[4];
            case "pregnancy6":
                return pregnancyOutlines[5];
            case "pregnancy7":
                return pregnancyOutlines[6];
            case "home1":
                return homeOutlines[0];
            case "home2":
                return homeOutlines[1];
            case "home3":
                return homeOutlines[2];
            case "home4":
                return homeOutlines[3];
            case "home5":
                return homeOutlines[4];
            case "home6":
                return homeOutlines[5];
            case "love1":
                return loveOutlines[0];
            case "love2":
                return loveOutlines[1];
            case "love3":
                return loveOutlines[2];
            case "love4":
                return loveOutlines[3];
            case "love5":
                return loveOutlines[4];
            case "love6":
                return loveOutlines[5];
            case "weight1":
                return weightOutlines[0];
            case "weight2":
                return weightOutlines[1];
            case "weight3":
                return weightOutlines[2];
            case "weight4":
                return weightOutlines[3];
            case "weight5":
                return weightOutlines[4];
            case "weight6":
                return weightOutlines[5];
            case "mother1":
                return motherOutlines[0];
            case "mother2":
                return motherOutlines[1];
            case "mother3":
                return motherOutlines[2];
            case "mother4":
                return motherOutlines[3];
            case "mother5":
                return motherOutlines[4];
            case "mother6":
                return motherOutlines[5];
            case "mother7":
                return motherOutlines[6];
            case "mother8":
                return motherOutlines[7];
            case "mother9":
                return motherOutlines[8];
            case "mother10":
                return motherOutlines[9];
            case "body1":
                return bodyOutlines[0];
            case "body2":
                return bodyOutlines[1];
            case "body3":
                return bodyOutlines[2];
            case "body4":
                return bodyOutlines[3];
            case "body5":
                return bodyOutlines[4];
            case "body6":
                return bodyOutlines[5];
            case "newyear1":
                return newyearOutlines[0];
            case "newyear2":
                return newyearOutlines[1];
            case "newyear3":
                return newyearOutlines[2];
            case "newyear4":
                return newyearOutlines[3];
            case "newyear5":
                return newyearOutlines[4];
            case "newyear6":
                return newyearOutlines[5];
            case "newyear7":
                return newyearOutlines[6];
            case "newyear8":
                return newyearOutlines[7];
            case "newyear9":
                return newyearOutlines[8];
            case "newyear10":
                return newyearOutlines[9];
            case "wedding1":
                return weddingOutlines[0];
            case "wedding2":
                return weddingOutlines[1];
            case "wedding3":
                return weddingOutlines[2];
            case "wedding4":
                return weddingOutlines[3];
            case "wedding5":
                return weddingOutlines[4];
            case "wedding6":
                return weddingOutlines[5];
            case "wedding7":
                return weddingOutlines[6];
            case "wedding8":
                return weddingOutlines[7];
            case "wedding9":
                return weddingOutlines[8];
            case "wedding10":
                return weddingOutlines[9];
            case "friend1":
                return friendOutlines[0];
            case "friend2":
                return friendOutlines[1];
            case "friend3":
                return friendOutlines[2];
            case "friend4":
                return friendOutlines[3];
            case "friend5":
                return friendOutlines[4];
            case "friend6":
                return friendOutlines[5];
            case "friend7":
                return friendOutlines[6];
            case "friend8":
                return friendOutlines[7];
            case "friend9":
                return friendOutlines[8];
            case "friend10":
                // friend10 yields three boxes in the same order as its three points, so index k in
                // both results describes the same region.
                return friendOutlines[9];
            case "valentines1":
                return valentinesOutlines[0];
            case "valentines2":
                return valentinesOutlines[1];
            case "valentines3":
                return valentinesOutlines[2];
            case "valentines4":
                return valentinesOutlines[3];
            case "valentines5":
                return valentinesOutlines[4];
            case "valentines6":
                return valentinesOutlines[5];
            case "valentines7":
                return valentinesOutlines[6];
            case "valentines8":
                return valentinesOutlines[7];
            case "valentines9":
                return valentinesOutlines[8];
            case "valentines10":
                return valentinesOutlines[9];
            case "thanks1":
                return thanksOutlines[0];
            case "thanks2":
                return thanksOutlines[1];
            case "thanks3":
                return thanksOutlines[2];
            case "thanks4":
                return thanksOutlines[3];
            case "thanks5":
                return thanksOutlines[4];
            case "thanks6":
                return thanksOutlines[5];
            case "thanks7":
                return thanksOutlines[6];
            case "thanks8":
                return thanksOutlines[7];
            case "thanks9":
                return thanksOutlines[8];
            case "thanks10":
                return thanksOutlines[9];
            // The birthday labels appear out of numeric order, which changes nothing. A string
            // switch picks the one label equal to the name, and Java rejects duplicate labels, so
            // no case can shadow another.
            case "birthday10":
                return birthdayOutlines[9];
            case "birthday11":
                return birthdayOutlines[10];
            case "birthday12":
                return birthdayOutlines[11];

            case "birthday1":
                return birthdayOutlines[0];
            case "birthday2":
                return birthdayOutlines[1];
            case "birthday3":
                return birthdayOutlines[2];
            case "birthday4":
                return birthdayOutlines[3];
            case "birthday5":
                return birthdayOutlines[4];
            case "birthday6":
                return birthdayOutlines[5];
            case "birthday7":
                return birthdayOutlines[6];
            case "birthday8":
                return birthdayOutlines[7];
            case "birthday9":
                return birthdayOutlines[8];


            case "xmas1":
                return xmasOutlines[0];
            case "xmas2":
                return xmasOutlines[1];
            case "xmas3":
                return xmasOutlines[2];
            case "xmas4":
                return xmasOutlines[3];
            case "xmas5":
                return xmasOutlines[4];
            case "xmas6":
                return xmasOutlines[5];
            case "xmas7":
                return xmasOutlines[6];
            case "xmas8":
                return xmasOutlines[7];
            case "xmas9":
                return xmasOutlines[8];
            case "xmas10":
                return xmasOutlines[9];
            case "xmas11":
                return xmasOutlines[10];
            case "xmas12":
                return xmasOutlines[11];
            case "xmas13":
                return xmasOutlines[12];
            case "xmas14":
                return xmasOutlines[13];
            case "xmas15":
                return xmasOutlines[14];
            case "xmas16":
                return xmasOutlines[15];
            case "xmas17":
                return xmasOutlines[16];
            case "xmas18":
                return xmasOutlines[17];
            case "xmas19":
                // xmas19 yields two polygons of eight and seven vertices, the only multi-polygon
                // row among the xmas names.
                return xmasOutlines[18];
            case "xmas20":
                return xmasOutlines[19];
            case "xmas21":
                return xmasOutlines[20];
            case "spring1":
                return springOutlines[0];
            case "spring2":
                return springOutlines[1];
            case "spring3":
                return springOutlines[2];
            case "spring4":
                // spring4 yields a single polygon of twenty vertices, so a caller cannot treat
                // spring outlines as boxes.
                return springOutlines[3];
            case "spring5":
                return springOutlines[4];
            case "spring6":
                return springOutlines[5];
            case "spring7":
                return springOutlines[6];
            case "spring8":
                return springOutlines[7];
            case "spring9":
                return springOutlines[8];
            case "spring10":
                return springOutlines[9];
            case "father1":
                return fatherOutlines[0];
            case "father2":
                return fatherOutlines[1];
            case "father3":
                return fatherOutlines[2];
            case "father4":
                return fatherOutlines[3];
            case "father5":
                return fatherOutlines[4];
            case "father6":
                return fatherOutlines[5];
            case "father7":
                return fatherOutlines[6];
            case "father8":
                return fatherOutlines[7];
            case "father9":
                return fatherOutlines[8];
            case "father10":
                return fatherOutlines[9];
        }
        // Unknown names, including out-of-range suffixes such as "birthday13" or "spring11", end
        // here with null.
        return null;
    }

    // Aspect values in the same order as ratioNames(); 0 stands for "Full".
    public static ArrayList scaleOptions() {
        // The method builds a new list on every call, so a caller may reorder or edit it without
        // affecting later calls or ratioNames(). The list is created raw and assigned to
        // ArrayList<Float> through an unchecked conversion, then returned raw, so readers must
        // cast each element to Float.
        ArrayList<Float> options = new ArrayList();
        // (float) 0 is boxed to 0.0f. Dividing by it in float arithmetic yields Infinity or NaN
        // rather than an exception, so any code that divides by an entry has to treat index 0
        // apart.
        options.add((float) 0);
        // Each value is width over height for the label at the same index. The cast applies to the
        // literal 1 before dividing, so every division is float division: 1 / 1 gives 1.0 for
        // "1:1".
        options.add((float) 1 / 1);
        // 1 / 1.25f gives 0.8, which equals 4 / 5 and pairs with "4:5" at index 2.
        options.add((float) 1 / 1.25f);
        options.add((float) 1 / 0.8f);
        // 1 / 1.3333334f gives about 0.75 for "3:4". The divisor is the float nearest 4/3, so the
        // result may differ from 0.75f in its last bit, and exact equality tests against 0.75f are
        // unreliable.
        options.add((float) 1 / 1.3333334f);
        options.add((float) 1 / 0.75f);
        options.add((float) 1 / 1.5f);
        options.add((float) 1 / 0.6666667f);
        // 1 / 0.5625f gives about 1.7778 for "16:9". The next line's 1 / 1.7777778f gives about
        // 0.5625 for "9:16".
        options.add((float) 1 / 0.5625f);
        options.add((float) 1 / 1.7777778f);
        // Unlike the entries above, the values for "Cover" and "A4" are written directly rather
        // than as reciprocals. 2.7 is the largest value in the list.
        options.add(2.7f);
        options.add(0.70711356f);
        return options;
    }

    /**
     * Index i labels scaleOptions().get(i), and both lists hold twelve entries. Adding an option
     * to one list without the other shifts every later label against its value. Like
     * scaleOptions(), this returns a fresh raw list built through an unchecked assignment, so
     * readers cast elements to String.
     */
    public static ArrayList ratioNames() {
        ArrayList<String> options = new ArrayList();
        options.add("Full");
        options.add("1:1");
        options.add("4:5");
        // Labels give ratios as width:height, which the values confirm: "5:4" sits at index 3,
        // where scaleOptions() holds 1 / 0.8 = 1.25, that is 5 / 4.
        options.add("5:4");
        options.add("3:4");
        options.add("4:3");
        options.add("2:3");
        options.add("3:2");
        options.add("16:9");
        options.add("9:16");
        // "Cover" and "A4" at indexes 10 and 11 pair with the two literal values 2.7 and
        // 0.70711356, not with reciprocals.
        options.add("Cover");
        options.add("A4");
        return options;
    }
}
