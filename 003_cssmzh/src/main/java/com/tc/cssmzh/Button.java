/*
 * Holds one on-screen control: its id, its hit rectangle, a visibility flag, a hold flag and a
 * pressed state. The id selects both how the control is drawn and what it does when released. A
 * caller finds the id under a touch point with getButtonId, calls pressedEvent to mark the control
 * pressed, and calls releasedEvent to run the id's action and return the control to normal.
 * drawButton and releasedEvent read and change static state held in UI, Rank, Data, Engine,
 * Message, GCanvas and SSound, so any two buttons act on the same shop, upgrade and reward data.
 * Apart from status and the shared daly counter, a Button keeps none of that state itself.
 */
package com.tc.cssmzh;

/**
 * One instance exists per control, and all behaviour is chosen by switching on id. Adding a
 * control therefore means adding a constant here, a case in drawButton if it must be drawn, and a
 * case in releasedEvent if it must react.
 */
public final class Button {

    /**
     * Button ids. These values are used as case labels in both switches below, so two constants
     * sharing a value would stop the file compiling. Several groups must also stay consecutive
     * because the code does arithmetic on them. The values are not listed in numeric order.
     */
    final static byte BUTTON_FSHOPBUY = 65;
    final static byte BUTTON_SSHOPBUY = 66;
    final static byte BUTTON_TSHOPBUY = 67;
    final static byte BUTTON_FORSHOPBUY = 68;
    final static byte BUTTON_SHOPBACK = 69;
    final static byte BUTTON_RANKMUSIC = 70;
    final static byte BUTTON_CONTINUE = 71;
    final static byte BUTTON_RANK_MENU = 72;
    final static byte BUTTON_FAILE_WEAPON = 73;
    final static byte BUTTON_PAYSKIP = 74;
    final static byte BUTTON_OVERCUSTOM = 75;
    final static byte BUTTON_GAMECENTER = 76;
    final static byte BUTTON_ACHIEVEMENT = 77;
    /**
     * The four achievement ids must stay consecutive (78 to 81), because releasedEvent turns them
     * into UI.achTouchIndex 0 to 3 by subtracting BUTTON_ACHIEVEMENT_FRIST.
     */
    final static byte BUTTON_ACHIEVEMENT_FRIST = 78;
    final static byte BUTTON_ACHIEVEMENT_SECOND = 79;
    final static byte BUTTON_ACHIEVEMENT_THIRD = 80;
    final static byte BUTTON_ACHIEVEMENT_FORTH = 81;
    final static byte BUTTON_ACHIEVEMENT_BACK = 82;
    final static byte BUTTON_HELP_BACK = 83;
    final static byte BUTTON_ABOUT = 53;
    /**
     * The four confirm ids (36 to 39) share one case in drawButton, and that case adds no image.
     * No case in releasedEvent handles them.
     */
    final static byte BUTTON_SHOPSURE1 = 36;
    final static byte BUTTON_SHOPSURE2 = 37;
    final static byte BUTTON_SHOPSURE3 = 38;
    final static byte BUTTON_SHOPSURE4 = 39;
    final static byte BUTTON_SHOPLEFT = 40;
    final static byte BUTTON_SHOPRIGHT = 41;
    /**
     * The four clip ids map in releasedEvent to UI.touchID 0, 1, 2 and 3 in order. The three
     * shop-buy buttons compare that same field against their own index when drawn.
     */
    final static byte BUTTON_SHOPCLIP1 = 42;//弹夹
    final static byte BUTTON_SHOPCLIP2 = 43;
    final static byte BUTTON_SHOPCLIP3 = 44;
    final static byte BUTTON_SHOPCLIP4 = 45;
    final static byte BUTTON_REPLAY = 46;
    final static byte BUTTON_NEXTRANK = 47;
    final static byte BUTTON_SHOP = 48;
    final static byte BUTTON_FIX = 49;
    final static byte BUTTON_NEVERNEXT = 50;
    final static byte BUTTON_MIDMENU = 51;
    final static byte BUTTON_HELP = 52;
    final static byte BUTTON_QUIT = 54;
    final static byte BUTTON_SKIP = 55;
    final static byte BUTTON_GETOVER = 56;
    /**
     * The seven reward ids (57 to 63) correspond in order to UI.isGet[0] through UI.isGet[6]. Each
     * one's draw and release logic also reads the entry before its own.
     */
    final static byte BUTTON_FIRSTGET = 57;
    final static byte BUTTON_SECONDGET = 58;
    final static byte BUTTON_THIRDGET = 59;
    final static byte BUTTON_FORTHGET = 60;
    final static byte BUTTON_FIFTHGET = 61;
    final static byte BUTTON_SIXTHGET = 62;
    final static byte BUTTON_SEVENTHGET = 63;
    final static byte BUTTON_SECONDCGSKIP = 64;
    /**
     * The ten level-select ids must stay consecutive from 26 to 35. The code uses id -
     * BUTTON_SMALLRANK0 (0 to 9) as the column into UI.rankScore and as the level offset in
     * Engine.gameRank. The number drawn on each tile is id - 25 (1 to 10).
     */
    final static byte BUTTON_SMALLRANK0 = 26;
    final static byte BUTTON_SMALLRANK1 = 27;
    final static byte BUTTON_SMALLRANK2 = 28;
    final static byte BUTTON_SMALLRANK3 = 29;
    final static byte BUTTON_SMALLRANK4 = 30;
    final static byte BUTTON_SMALLRANK5 = 31;
    final static byte BUTTON_SMALLRANK6 = 32;
    final static byte BUTTON_SMALLRANK7 = 33;
    final static byte BUTTON_SMALLRANK8 = 34;
    final static byte BUTTON_SMALLRANK9 = 35;
    final static byte BUTTON_INTO_SMSSHOP = 5;
    final static byte BUTTON_INTO_WEAPONSHOP = 6;
    final static byte BUTTON_INTO_WEAPONUPGRADE = 7;
    final static byte BUTTON_INTO_WEAPONUI = 8;
    final static byte BUTTON_INTO_CARUI = 9;
    final static byte BUTTON_GOTOPLAY = 10;
    final static byte BUTTON_BUYBULLET = 11;
    final static byte BUTTON_BUYORUPGRADE = 12;
    final static byte BUTTON_WEAPON_PAGEUP = 13;
    final static byte BUTTON_WEAPON_PAGEDOWN = 14;
    final static byte BUTTON_WEAPON_PLACE1 = 15;
    final static byte BUTTON_WEAPON_PLACE2 = 16;
    final static byte BUTTON_WEAPON_PLACE3 = 17;
    final static byte BUTTON_BUYFIX = 18;
    final static byte BUTTON_WORLDMAPBACK = 19;
    final static byte BUTTON_BIGMAPRIGHT = 20;
    final static byte BUTTON_RETURN_BIGMAP = 4;
    /**
     * BUTTON_PLAY_FIRE has no drawing case. Its release only clears the fire pointer when the
     * releasing pointer is the one recorded in Rank.pointId.
     */
    final static byte BUTTON_PLAY_FIRE = 2;
    final static byte BUTTON_PLAY_CENTERING = 3;
    final static byte BUTTON_MENU_MUSIC = 1;
    final static byte BUTTON_MENU_START = 0;
    /**
     * Static, so every Button shares one counter. Each drawButton call on any button lowers it by
     * one until it reaches zero, so it reaches zero after four draws in total across all buttons.
     */
    static byte daly = 4;
    /**
     * Values for status: pressedEvent sets ST_PRESSED and releasedEvent sets ST_NORMAL. Most draw
     * cases pick a different image while the status is ST_PRESSED.
     */
    public final static byte ST_NORMAL = 0;
    public final static byte ST_PRESSED = 1;
    public final static byte ST_FREEZE = 2;
    /**
     * When false, drawButton adds nothing, every event handler returns at once, and getButtonId
     * reports -1. A hidden control is therefore neither drawn nor hit.
     */
    boolean visible = true;
    /**
     * When true, the three event handlers ignore input. drawButton and getButtonId do not check
     * it, so a held button is still drawn and still reported as hit.
     */
    boolean isHold = false;
    /**
     * Selects the case in drawButton and releasedEvent. It is stored as a short but returned as a
     * byte by getButtonId, which works because every constant above lies between 0 and 83.
     */
    short id;
    /**
     * Together with w and h this forms the rectangle that getButtonId tests. Many draw cases
     * ignore it and place their image at a fixed offset from Map.setOffX and Map.setOffY, so the
     * drawn image and the touch area can differ.
     */
    short x;
    short y;
    short w;
    short h;
    /**
     * Starts as ST_NORMAL. Only the event handlers change it, and drawButton reads it to choose
     * the pressed or normal frame.
     */
    byte status;

    /**
     * Each int argument is narrowed to short, so a value outside -32768 to 32767 wraps around. For
     * example, 40000 becomes -25536. The button starts visible, not held and in ST_NORMAL.
     */
    public Button(int id, int x, int y, int w, int h) {
        this.id = (short) id;
        this.x = (short) x;
        this.y = (short) y;
        this.w = (short) w;
        this.h = (short) h;
        this.visible = true;
        this.isHold = false;
        this.status = ST_NORMAL;
    }

    /**
     * Adds this button's images for the current frame through Tools.addImage and Tools.addNum. lev
     * is passed through as the last argument in many cases, sometimes raised by one or two; other
     * cases use a fixed value instead. An id with no case here adds nothing, and a hidden button
     * adds nothing.
     */
    void drawButton(int lev) {
        // Counts down on every draw of any button, whether or not this one is visible, and stops
        // at zero.
        if (daly > 0) {
            daly--;
        }
        if (visible) {
            switch (id) {
                // Centred cases pass x + w / 2 and y + h / 2 with the byte 12 as the fifth
                // argument. Cases that pass x and y with 0 use the top-left corner instead.
                // Changing one without the other moves the image relative to the touch area.
                case BUTTON_ACHIEVEMENT_BACK://82
                    Tools.addImage(7, (status == ST_PRESSED) ? 10 : 4, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_INTO_SMSSHOP://5
                    // The SMS shop entry is only drawn while Message.PPData[0] is 0. releasedEvent
                    // applies the same test before acting, so the drawn and active states stay in
                    // step.
                    if (Message.PPData[0] == 0) {
                        if (status == ST_PRESSED) {
                            Tools.addImage(10, 47, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 2);
                        } else {
                            Tools.addImage(10, 65, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 2);
                        }
                    }
                    break;
                case BUTTON_GOTOPLAY://10
                    // The frame depends only on status. The position is fixed at offset (572, 379)
                    // from the map origin, whatever x and y hold.
                    if (status == ST_PRESSED) {
                        Tools.addImage(10, 74, Map.setOffX + 572, Map.setOffY + 379, (byte) 0, (byte) 0, 0);
                    } else {
                        Tools.addImage(10, 35, Map.setOffX + 572, Map.setOffY + 379, (byte) 0, (byte) 0, 0);
                    }
                    break;
                case BUTTON_BUYBULLET://11
                    // Two layouts share this id. In the weapon views (isDrawWeapon not 2), it is
                    // the ammo purchase, shown only when Message.PPData[3] is nonzero. In the
                    // vehicle view (isDrawWeapon 2), it is the health purchase, shown only while
                    // Rank.hp is below the current maximum.
                    if (UI.isDrawWeapon != 2 && Message.PPData[3] != 0) {
                        // UI.gunIndex is zero-based while Data.gun is indexed from 1, so the
                        // selected gun is always Data.gun[UI.gunIndex + 1]. The ammo price is
                        // drawn only for a gun that has been bought.
                        if (Data.gun[(UI.gunIndex + 1)].isBuy) {
                            Tools.addImage(10, (status == ST_PRESSED) ? 69 : 36, Map.setOffX + 300, Map.setOffY + 417, (byte) 0, (byte) 0, 0);
                            // The price labels differ for gunIndex 8 (30 and 2 instead of 200 and
                            // 100). releasedEvent also treats gunIndex 8 separately, calling
                            // UI.setBuyInfo(5) instead of charging money.
                            if (UI.gunIndex != 8) {
                                Tools.addNum(200, 10, 31, Map.setOffX + 360, Map.setOffY + 432, 10, -5, (byte) 0, 2);
                                Tools.addImage(10, 73, Map.setOffX + 422, Map.setOffY + 432, (byte) 0, (byte) 0, 0);
                                Tools.addNum(100, 10, 32, Map.setOffX + 440, Map.setOffY + 432, 10, 0, (byte) 0, 2);
                            } else {
                                Tools.addNum(30, 10, 31, Map.setOffX + 360, Map.setOffY + 432, 10, -5, (byte) 0, 2);
                                Tools.addImage(10, 75, Map.setOffX + 420, Map.setOffY + 432, (byte) 0, (byte) 0, 0);
                                Tools.addNum(2, 10, 32, Map.setOffX + 440, Map.setOffY + 432, 10, 0, (byte) 0, 2);
                            }
                        }
                    } else if (UI.isDrawWeapon == 2 && Rank.hp < (UI.hp + UI.armouredAdd[UI.armouredLevel])) { //补血键
                        Tools.addImage(10, 77, x, y, (byte) 0, (byte) 0, 5);
                        // The bar's width scales 196 pixels by the health fraction, using integer
                        // arithmetic. With Rank.hp 250 and a maximum of 500, the width is 196 *
                        // 250 / 500 = 98. The multiplication happens before the division, so small
                        // fractions are not rounded away to zero.
                        Tools.addImage(10, 57, x + 2, y + 2, 0, 0, 196 * Rank.hp / (UI.hp + UI.armouredAdd[UI.armouredLevel]), 41, (byte) 0, (byte) 0, 5);
                        Tools.addImage(10, 131, x + 10, y + 5, (byte) 0, (byte) 0, 5);
                        Tools.addImage(10, 73, x + 110, y + 10, (byte) 0, (byte) 0, 5);
                        Tools.addNum(300, 10, 32, x + 130, y + 10, 10, 0, (byte) 0, 5);
                    }
                    break;
                case BUTTON_BUYORUPGRADE://12
                    // Only views 0 (buy or equip) and 1 (part upgrade) draw this button, and only
                    // while a gun is selected (UI.isChoosegun). View 2 draws nothing here.
                    switch (UI.isDrawWeapon) {
                        case 0:
                            if (UI.isChoosegun) {
                                // An unbought gun shows the pressed or normal buy frame. A bought
                                // gun shows frame 41 while not equipped and 42 while equipped, at
                                // a slightly different position.
                                if (!Data.gun[(UI.gunIndex + 1)].isBuy) {
                                    if (status == ST_PRESSED) {
                                        Tools.addImage(10, 40, Map.setOffX + 470, Map.setOffY + 270, (byte) 0, (byte) 0, 5);
                                    } else {
                                        Tools.addImage(10, 66, Map.setOffX + 470, Map.setOffY + 270, (byte) 0, (byte) 0, 5);
                                    }
                                } else {
                                    Tools.addImage(10, (!Data.gun[(UI.gunIndex + 1)].isEquip) ? 41 : 42, Map.setOffX + 465, Map.setOffY + 272, (byte) 0, (byte) 0, 5);

                                }
                            }
                            break;
                        case 1:
                            if (UI.isChoosegun) {
                                // The chosen part index selects its own limit: 0 uses spearMax, 1
                                // uses gunbodyMax and 2 uses muzzleLevelMax. The button is shown
                                // only while the part's level is below that limit minus one. For
                                // example, with muzzleLevelMax 3 the button disappears once
                                // gunparts[2] reaches 2. releasedEvent repeats this exact test.
                                if (Data.gun[(UI.gunIndex + 1)].gunparts[UI.gunChooseIndex] < (UI.gunChooseIndex == 0 ? Data.gun[(UI.gunIndex + 1)].spearMax - 1 : (UI.gunChooseIndex == 1 ? Data.gun[(UI.gunIndex + 1)].gunbodyMax - 1 : Data.gun[(UI.gunIndex + 1)].muzzleLevelMax - 1))) {

                                    if (status == ST_PRESSED) {
                                        Tools.addImage(10, 40, Map.setOffX + 470, Map.setOffY + 270, (byte) 0, (byte) 0, 5);
                                    } else {
                                        Tools.addImage(10, 66, Map.setOffX + 470, Map.setOffY + 270, (byte) 0, (byte) 0, 5);
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case BUTTON_BUYFIX://18
                    if (UI.isDrawWeapon == 2) {
                        if (UI.isChoosegun) {
                            // Vehicle choice 0 is armour and choice 1 is the weapon level. The
                            // button appears only while the chosen level is below its maximum, the
                            // same test releasedEvent applies before charging.
                            if ((UI.carChooseIndex == 0 && UI.armouredLevel < UI.armouredLevelMax) || (UI.carChooseIndex == 1 && UI.weaponLevel < UI.weaponLevelMax)) {

                                if (status == ST_PRESSED) {
                                    Tools.addImage(10, 40, Map.setOffX + 678, Map.setOffY + 250, (byte) 0, (byte) 0, 5);
                                } else {
                                    Tools.addImage(10, 66, Map.setOffX + 678, Map.setOffY + 250, (byte) 0, (byte) 0, 5);
                                }
                            }
                        }
                    }
                    break;
                case BUTTON_WORLDMAPBACK://19
                    // While pressed, the pressed frame is added first. The normal frame is then
                    // added at the same point on every draw.
                    if (status == ST_PRESSED) {
                        Tools.addImage(7, 10, x, y, (byte) 0, (byte) 0, lev + 2);
                    }
                    Tools.addImage(7, 4, x, y, (byte) 0, (byte) 0, lev + 2);

                    break;
                case BUTTON_RETURN_BIGMAP://4

                    // This case passes a fixed 0 as the last argument instead of lev.
                    Tools.addImage(7, (status == ST_PRESSED) ? 10 : 4, x, y, (byte) 0, (byte) 0, 0);

                    break;
                case BUTTON_MENU_MUSIC: //1
                    if (status == ST_PRESSED) {
                        // The frame depends on both status and SSound.silence_music. Pressed gives
                        // 3 when silenced and 5 otherwise; normal gives 4 when silenced and 6
                        // otherwise.
                        Tools.addImage(4, (SSound.silence_music) ? 3 : 5, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);

                    } else {
                        Tools.addImage(4, (SSound.silence_music) ? 4 : 6, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);

                    }
                    break;
                case BUTTON_MENU_START://0
                    // This image is placed at a fixed offset (124, 31) from the button's corner
                    // rather than at the centre computed from w and h.
                    Tools.addImage(4, (status == ST_PRESSED) ? 1 : 2, x + 124, y + 31, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_HELP://52
                    Tools.addImage(4, (status == ST_PRESSED) ? 9 : 10, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_INTO_WEAPONSHOP://6
                    if (UI.isDrawWeapon != 2) {
                        // The last argument evaluates to 5 while view 0 is active and to 1
                        // otherwise, because 3 + 2 = 5 and -1 + 2 = 1. It is paired with frame 12
                        // or 13. Nothing is drawn in the vehicle view.
                        Tools.addImage(10, (UI.isDrawWeapon == 0) ? 12 : 13, Map.setOffX + 57, Map.setOffY + 322, (byte) 0, (byte) 0, ((UI.isDrawWeapon == 0) ? (3) : (-1)) + 2);
                    }
                    break;
                case BUTTON_INTO_WEAPONUPGRADE://7
                    if (UI.isDrawWeapon != 2) {
                        // Mirrors the shop tab: frame 67 with last argument 3 while view 1 is
                        // active, otherwise frame 68 with 0. It is hidden in the vehicle view.
                        Tools.addImage(10, (UI.isDrawWeapon == 1) ? 67 : 68, Map.setOffX + 208, Map.setOffY + 322, (byte) 0, (byte) 0, (UI.isDrawWeapon == 1) ? 3 : 0);
                    }
                    break;
                case BUTTON_INTO_WEAPONUI://8
                    // Frame 17 marks either weapon view (0 or 1) as current and 16 marks the
                    // vehicle view. The car tab below uses the opposite test, so exactly one of
                    // the two tabs shows the active frame.
                    Tools.addImage(10, (UI.isDrawWeapon == 1 || UI.isDrawWeapon == 0) ? 17 : 16, Map.setOffX + 100, Map.setOffY + 430, (byte) 0, (byte) 0, 0);
                    break;
                case BUTTON_INTO_CARUI://9
                    Tools.addImage(10, (UI.isDrawWeapon == 2) ? 18 : 19, Map.setOffX + 180, Map.setOffY + 430, (byte) 0, (byte) 0, 0);
                    break;
                case BUTTON_FIX://49
                    if (status == ST_PRESSED) {
                        // The pressed overlay is shifted 2 pixels up and left and given lev + 1.
                        // Unlike most cases, this one adds the button's own x and y to the map
                        // origin.
                        Tools.addImage(5, 76, Map.setOffX + x - 2, Map.setOffY + y - 2, (byte) 0, (byte) 0, lev + 1);
                    }
                    Tools.addImage(5, 16, Map.setOffX + x, Map.setOffY + y, (byte) 0, (byte) 0, lev);


                    // The bar's width is 196 * hp / hp_max of the first sprite. For example, hp
                    // 300 of 600 gives 98. hp_max must be nonzero, or the integer division throws
                    // ArithmeticException.
                    Tools.addImage(5, 67, Map.setOffX + x, Map.setOffY + y + 2, 0, 0, 196 * Engine.sprite[0].hp / Engine.sprite[0].hp_max, 41, (byte) 0, (byte) 0, lev);
                    Tools.addImage(5, 73, Map.setOffX + x + 20, Map.setOffY + y + 10, (byte) 0, (byte) 0, lev);
                    Tools.addImage(5, 84, Map.setOffX + x + 90, Map.setOffY + y + 10, 23, 0, 23, 30, (byte) 0, (byte) 0, lev);

                    // The number 300 drawn here matches the money that releasedEvent charges for a
                    // repair.
                    Tools.addNum(300, 5, 23, Map.setOffX + x + 120, Map.setOffY + y + 10, 10, -2, (byte) 0, lev);
                    break;
                case BUTTON_NEVERNEXT://50
                    Tools.addImage(5, 8, x, y, (byte) 0, (byte) 0, lev);
                    break;
                case BUTTON_MIDMENU://51
                    Tools.addImage(4, 1, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_QUIT://54
                    Tools.addImage(4, (status == ST_PRESSED) ? 13 : 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_SKIP://55

                    if (status == ST_PRESSED) {
                        // The scale is set only while pressed, and it is set before the image is
                        // added. It applies around the button's centre with both arguments 110.
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }

                    Tools.addImage(7, (status == ST_PRESSED) ? 10 : 4, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_GETOVER://56
                    Tools.addImage(17, (status == ST_PRESSED) ? 4 : 5, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_FIRSTGET://57
                    // A claimed reward (isGet[0] > 0) shows frame 17. The first reward needs no
                    // earlier claim, so while it is unclaimed it blinks and a marker is added at a
                    // fixed map offset.
                    if (UI.isGet[0] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {

                        // The blink frame is gameTime % 4 / 2 + 15. gameTime 0 or 1 gives 15, and
                        // gameTime 2 or 3 gives 16, so each frame shows for two ticks.
                        Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        Tools.addImage(17, 26, Map.setOffX + 85, Map.setOffY + 95, (byte) 0, (byte) 0, lev);
                    }
                    break;
                case BUTTON_SECONDGET://58
                    if (UI.isGet[1] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        // A later reward blinks only when the one before it is claimed and
                        // UI.haveGet is false, which is the same condition releasedEvent requires.
                        // Otherwise it shows the locked frame 14.
                        if (UI.isGet[0] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 26, Map.setOffX + 245, Map.setOffY + 95, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);

                        }
                    }


                    break;
                case BUTTON_THIRDGET://59
                    if (UI.isGet[2] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        if (UI.isGet[1] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 26, Map.setOffX + 405, Map.setOffY + 95, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        }
                    }
                    break;
                case BUTTON_FORTHGET://60
                    if (UI.isGet[3] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        if (UI.isGet[2] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 26, Map.setOffX + 566, Map.setOffY + 95, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        }
                    }
                    break;
                case BUTTON_FIFTHGET://61
                    if (UI.isGet[4] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        if (UI.isGet[3] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 26, Map.setOffX + 85, Map.setOffY + 275, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        }
                    }
                    break;
                case BUTTON_SIXTHGET://62
                    if (UI.isGet[5] > 0) {
                        Tools.addImage(17, 17, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        if (UI.isGet[4] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 15, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 26, Map.setOffX + 245, Map.setOffY + 275, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 14, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        }
                    }
                    break;
                case BUTTON_SEVENTHGET://63
                    if (UI.isGet[6] > 0) {
                        // The seventh reward uses its own frames: 24 when claimed or locked, and
                        // 22 or 23 blinking, with marker frame 25.
                        Tools.addImage(17, 24, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        if (UI.isGet[5] > 0 && !UI.haveGet) {
                            Tools.addImage(17, GCanvas.gameTime % 4 / 2 + 22, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                            Tools.addImage(17, 25, Map.setOffX + 405, Map.setOffY + 275, (byte) 0, (byte) 0, lev);
                        } else {
                            Tools.addImage(17, 24, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                        }
                    }
                    break;
                case BUTTON_SECONDCGSKIP://64
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    // The source rectangle starts at row 26 while pressed and at row 0 otherwise,
                    // with size 51 by 26. This picks one of two stacked frames from image 4.
                    Tools.addImage(7, 4, x + w / 2, y + h / 2, 0, (status == ST_PRESSED ? 26 : 0), 51, 26, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_FSHOPBUY://65
                    // Each of the three buy buttons shows frame 16 only when UI.touchID equals its
                    // own index (0, 1 or 2), and frame 17 otherwise. touchID is set by the clip
                    // buttons in releasedEvent.
                    if (UI.touchID != 0) {
                        Tools.addImage(13, 17, x, y, (byte) 0, (byte) 0, lev);
                    } else {
                        Tools.addImage(13, 16, x, y, (byte) 0, (byte) 0, lev);
                    }
                    break;
                case BUTTON_SSHOPBUY://66
                    if (UI.touchID != 1) {
                        Tools.addImage(13, 17, x, y, (byte) 0, (byte) 0, lev);
                    } else {
                        Tools.addImage(13, 16, x, y, (byte) 0, (byte) 0, lev);
                    }
                    break;
                case BUTTON_TSHOPBUY://67
                    if (UI.touchID != 2) {
                        Tools.addImage(13, 17, x, y, (byte) 0, (byte) 0, lev);
                    } else {
                        Tools.addImage(13, 16, x, y, (byte) 0, (byte) 0, lev);
                    }
                    break;

                case BUTTON_SMALLRANK0://26
                case BUTTON_SMALLRANK1://27
                case BUTTON_SMALLRANK2://28
                case BUTTON_SMALLRANK3://29
                case BUTTON_SMALLRANK4://30
                case BUTTON_SMALLRANK5://31
                case BUTTON_SMALLRANK6://32
                case BUTTON_SMALLRANK7://33
                case BUTTON_SMALLRANK8://34
                case BUTTON_SMALLRANK9://35
                    // UI.rankScore holds one row per UI.bigRank and one column per level. The
                    // value -1 means locked, 0 means open, and 1 to 3 selects how many markers are
                    // drawn.
                    int temp = UI.rankScore[UI.bigRank][id - BUTTON_SMALLRANK0];
                    switch (temp) {
                        case -1:
                            Tools.addImage(12, 15, x, y, (byte) 0, (byte) 0, lev);
                            break;
                        case 0:
                            // An open level alternates between the two 90-pixel-wide frames. The
                            // source x is gameTime % 2 * 90, so it is 0 on even ticks and 90 on
                            // odd ones.
                            Tools.addImage(12, 16, x, y, GCanvas.gameTime % 2 * 90, 0, 90, 76, (byte) 0, (byte) 0, lev);
                            break;
                        case 1:
                            Tools.addImage(12, 17, x, y, (byte) 0, (byte) 0, lev);
                            // Levels scoring 1 to 3 draw that many markers, each 24 pixels to the
                            // right of the last, at x + 11, x + 35 and x + 59.
                            Tools.addImage(12, 7, x + 11, y + 69, (byte) 0, (byte) 0, lev);
                            break;
                        case 2:
                            Tools.addImage(12, 17, x, y, (byte) 0, (byte) 0, lev);
                            Tools.addImage(12, 7, x + 11, y + 69, (byte) 0, (byte) 0, lev);
                            Tools.addImage(12, 7, x + 35, y + 69, (byte) 0, (byte) 0, lev);
                            break;
                        case 3:
                            Tools.addImage(12, 17, x, y, (byte) 0, (byte) 0, lev);
                            Tools.addImage(12, 7, x + 11, y + 69, (byte) 0, (byte) 0, lev);
                            Tools.addImage(12, 7, x + 35, y + 69, (byte) 0, (byte) 0, lev);
                            Tools.addImage(12, 7, x + 59, y + 69, (byte) 0, (byte) 0, lev);
                            break;

                    }
                    // A locked level gets no number. For others the number is id - 25, so
                    // BUTTON_SMALLRANK0 (26) shows 1 and BUTTON_SMALLRANK9 (35) shows 10.
                    if (temp != -1) {
                        Tools.addNum(id - 25, 12, 8, x + 45, y + 35, 10, -3, (byte) 12, lev);
                    }
                    break;


                case BUTTON_SHOPSURE1://36
                case BUTTON_SHOPSURE2://37
                case BUTTON_SHOPSURE3://38
                case BUTTON_SHOPSURE4://39
                    if (UI.curstatus == UI.ST_STOP && UI.moveX != 0) {
                    }
                    break;
                case BUTTON_SHOPLEFT://40
                    // Both arrows use image 31 at fixed map offsets. The left one differs only by
                    // passing 1 where the right one passes 0 as the sixth argument.
                    Tools.addImage(13, 31, Map.setOffX + 60, Map.setOffY + 173, (byte) 0, (byte) 1, 2);
                    break;
                case BUTTON_SHOPRIGHT://41
                    Tools.addImage(13, 31, Map.setOffX + 711, Map.setOffY + 173, (byte) 0, (byte) 0, 2);
                    break;
                case BUTTON_REPLAY://46
                    // These result-screen buttons add the map origin to the button's own x and y,
                    // like BUTTON_FIX.
                    Tools.addImage(5, (status == ST_PRESSED ? 65 : 66), Map.setOffX + x, Map.setOffY + y, (byte) 0, (byte) 0, lev);
                    break;
                case BUTTON_NEXTRANK://47
                    Tools.addImage(5, (status == ST_PRESSED ? 72 : 10), Map.setOffX + x, Map.setOffY + y, (byte) 0, (byte) 0, lev);
                    break;
                case BUTTON_SHOP://48
                    Tools.addImage(5, (status == ST_PRESSED ? 69 : 70), Map.setOffX + x, Map.setOffY + y, (byte) 0, (byte) 0, lev);
                    break;

                case BUTTON_CONTINUE:
                    // Like the world-map back button, the pressed frame 8 is added before the
                    // normal frame 13, which is added on every draw.
                    if (status == ST_PRESSED) {
                        Tools.addImage(7, 8, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    }
                    Tools.addImage(7, 13, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;

                case BUTTON_RANK_MENU:
                    if (status == ST_PRESSED) {
                        Tools.addImage(5, 63, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    }
                    Tools.addImage(5, 64, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;

                case BUTTON_FAILE_WEAPON:
                    Tools.addImage(5, (status == ST_PRESSED ? 72 : 10), Map.setOffX + x, Map.setOffY + y, (byte) 0, (byte) 0, lev);
                    break;
                case BUTTON_PAYSKIP: //跳过
                    Tools.addImage(22, (status == ST_PRESSED) ? 3 : 2, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;

                case BUTTON_RANKMUSIC:
                    // Frame 11 is always added. A second frame is then added: frame 9 shifted 3
                    // pixels while music plays, or frame 12 shifted 48 pixels while it is
                    // silenced.
                    if (status == ST_PRESSED) {
                        Tools.setScale(x + w / 2, y + h / 2, 110, 110);
                    }
                    Tools.addImage(7, 11, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    if (!SSound.silence_music) {
                        Tools.addImage(7, 9, x + w / 2 + 3, y + h / 2, (byte) 12, (byte) 0, lev);
                    } else {
                        Tools.addImage(7, 12, x + w / 2 + 48, y + h / 2, (byte) 12, (byte) 0, lev);

                    }
                    break;
                case BUTTON_SHOPBACK://69
                    Tools.addImage(7, (status == ST_PRESSED) ? 10 : 4, x, y, (byte) 0, (byte) 0, lev);
                    break;
                case BUTTON_OVERCUSTOM:
                    if (Message.PPData[0] == 0) {
                        // The button shows only while Message.PPData[0] is 0, the vehicle view is
                        // active, and armour and weapon levels are not both 3. The release handler
                        // checks the same three conditions.
                        if (!((UI.armouredLevel == 3 && UI.weaponLevel == 3)) && UI.isDrawWeapon == 2) {

                            Tools.addImage(10, (status == ST_PRESSED) ? 76 : 64, x, y, (byte) 0, (byte) 0, 5);
                        }
                    }
                    break;
                case BUTTON_ABOUT:
                    Tools.addImage(4, (status == ST_PRESSED) ? 7 : 8, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_GAMECENTER:
                    Tools.addImage(4, (status == ST_PRESSED) ? 11 : 12, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
                case BUTTON_ACHIEVEMENT:
                    Tools.addImage(4, (status == ST_PRESSED) ? 15 : 16, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
                    break;
            }
        }
    }

    /**
     * Ignored when the button is hidden or held. Otherwise it only marks the button pressed; the
     * point arguments are not used.
     */
    void pressedEvent(int pointID, int x, int y) {
        if (!visible || isHold) {
            return;
        }
        status = ST_PRESSED;
    }

    /**
     * Returns early when hidden or held. It changes no state in either case.
     */
    void moveEvent(int pointID, int x, int y) {
        if (!visible || isHold) {
            return;
        }
    }

    /**
     * Runs the action for this id, then sets status back to ST_NORMAL. The early-return checks and
     * any case that returns rather than breaks skip that reset, which leaves status at ST_PRESSED
     * until the next release handled through the end. The point coordinates are not read, and
     * pointID is read only by the fire button.
     */
    void releasedEvent(int pointID, int x, int y) {
        if (!visible || isHold) {
            return;
        }
        switch (id) {
            case BUTTON_MENU_START:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                Engine.toNextStatus(Engine.SM_MENU_WORLDMAP);
                break;
            case BUTTON_MENU_MUSIC:
                // The button flips the music flag and makes the sound flag follow it, so a single
                // button silences or restores both. It then pauses or restarts music to match.
                // BUTTON_RANKMUSIC below does the same.
                SSound.silence_music = !SSound.silence_music;
                SSound.silence_sound = SSound.silence_music;
                if (SSound.silence_music) {
                    SSound.pause();
                } else {
                    SSound.playMusic();
                }
                break;
            case BUTTON_PLAY_FIRE:
                // The fire state is cleared only when the releasing pointer is the one stored for
                // firing. A different finger lifting off this button leaves firing on.
                if (Rank.pointId[Rank.ID_FIRE] == pointID) {
                    Rank.pointId[Rank.ID_FIRE] = -1;
                    Rank.isFiring = false;
                }
                break;
            case BUTTON_CONTINUE:
                // Buttons are cleared before the canvas state changes to ST_RANK, so the new state
                // starts without this screen's controls.
                Engine.clearButton();
                GCanvas.setST(GCanvas.ST_RANK, 0);
                break;
            case BUTTON_RANK_MENU:
                Engine.toNextStatus(Engine.SM_RANK_MENU);
                break;
            case BUTTON_HELP_BACK:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                Engine.toNextStatus(Engine.SM_HELP_MENU);
                break;
            case BUTTON_PAYSKIP://跳过
                // The message type depends on the level: gameRank 0 gives 6, gameRank 3 gives 0,
                // and any other level gives 7. For example, gameRank 5 sends 7. If
                // GCanvas.lastLastStatus is 15, type 0 is sent regardless.
                int type = Engine.gameRank == 0 ? 6 : (Engine.gameRank == 3 ? 0 : 7);
                Message.send((GCanvas.lastLastStatus == 15) ? 0 : type);
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                break;
            case BUTTON_RANKMUSIC:
                SSound.silence_music = !SSound.silence_music;
                SSound.silence_sound = SSound.silence_music;
                if (SSound.silence_music) {
                    SSound.pause();
                } else {
                    SSound.playMusic();
                }
                break;
            case BUTTON_FAILE_WEAPON:
                // The third weapon slot is hidden before leaving, as BUTTON_INTO_CARUI also does
                // when it switches to the vehicle view.
                Engine.SetButtonVisible(BUTTON_WEAPON_PLACE3, false);
                Engine.toNextStatus(Engine.SM_RANK_CAR);
                SSound.playSound(SSound.effectName[SSound.SURE]);
                break;


            case BUTTON_OVERCUSTOM:
                // The release acts only under the same conditions that make the button visible in
                // drawButton. It sends message 8 only when PPData[0] is 0, the vehicle view is
                // active, and the two levels are not both 3.
                if (Message.PPData[0] == 0) {
                    if ((UI.armouredLevel == 3 && UI.weaponLevel == 3) || UI.isDrawWeapon != 2) {
                        break;
                    }

                    Message.send(8);
                }
                break;

            case BUTTON_ABOUT:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                GCanvas.ui.drawAbout();
                break;
            case BUTTON_QUIT:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                GMIDlet.pay.exit();
                break;
            case BUTTON_GAMECENTER:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                GMIDlet.pay.moreGame();
                break;
            case BUTTON_ACHIEVEMENT:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                Engine.toNextStatus(Engine.SM_MENU_ACH);
                break;
            case BUTTON_ACHIEVEMENT_FRIST:

            case BUTTON_ACHIEVEMENT_SECOND:

            case BUTTON_ACHIEVEMENT_THIRD:

            case BUTTON_ACHIEVEMENT_FORTH:
                // The index follows from the id: BUTTON_ACHIEVEMENT_FRIST (78) gives 0 and
                // BUTTON_ACHIEVEMENT_FORTH (81) gives 3. No sound plays for these.
                UI.achTouchIndex = id - BUTTON_ACHIEVEMENT_FRIST;
                break;
            case BUTTON_ACHIEVEMENT_BACK:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                Engine.toNextStatus(Engine.SM_ACH_MENU);
                break;

            case BUTTON_BUYBULLET:
                // In tutorial mode this step is marked finished and the next step is started
                // before the purchase is tried, even if the purchase then fails.
                if (Engine.isTeach) {
                    Engine.teachFinished(17, 21);
                    Engine.toTeach(18);
                }
                // The guards match the ammo layout in drawButton: a weapon view, Message.PPData[3]
                // nonzero, and a gun that has been bought.
                if (UI.isDrawWeapon != 2 && Message.PPData[3] != 0) {
                    if (Data.gun[(UI.gunIndex + 1)].isBuy) {
                        if (UI.gunIndex != 8) {
                            // A full refill costs 100 money and adds 200 rounds. If
                            // Engine.isBulletTop() reports true, the break skips the purchase and
                            // also the purchase sound.
                            if (Rank.money >= 100) {
                                if (Engine.isBulletTop()) {
                                    break;
                                }
                                Rank.money -= 100;
                                Data.gun[(UI.gunIndex + 1)].bulletNum += 200;
                            } else if (Rank.money < 2) {
                                GCanvas.setInfo(new String[]{"金钱不足！"});
                            } else {
                                if (Engine.isBulletTop()) {
                                    break;
                                }
                                // With 2 to 99 money, all the whole pairs of money are spent at 4
                                // rounds per pair. For example, 51 money buys 51 / 2 * 4 = 100
                                // rounds and costs 51 / 2 * 2 = 50, leaving 1. Both expressions
                                // use integer division, so an odd unit is kept.
                                Data.gun[(UI.gunIndex + 1)].bulletNum += Rank.money / 2 * 4;
                                Rank.money -= Rank.money / 2 * 2;
                            }
                        } else {
                            // Gun index 8 is not charged here. It hands off to UI.setBuyInfo(5),
                            // and the purchase sound still plays afterwards.
                            UI.setBuyInfo(5);
                        }


                        SSound.playSound(SSound.effectName[SSound.BUY_BULLET]);
                    }
                } else if (UI.isDrawWeapon == 2 && Rank.hp < (UI.hp + UI.armouredAdd[UI.armouredLevel])) { //买血
                    if (Rank.money >= 300) {
                        // Each purchase adds up to 500 health and never goes past the cap. For
                        // example, with Rank.hp 800 and a cap of 1000, the result is min(1300,
                        // 1000) = 1000. The purchase costs 300 and sets Rank.moneyIndex to 1.
                        Rank.hp = Math.min(Rank.hp + 500, (UI.hp + UI.armouredAdd[UI.armouredLevel]));
                        Rank.money -= 300;
                        Rank.moneyIndex = 1;
                        SSound.playSound(SSound.effectName[SSound.REPAIR]);
                    } else {
                        GCanvas.setInfo(new String[]{"金钱不足！"});
                    }
                    // The confirm sound plays whether or not the purchase succeeded, so a
                    // successful purchase plays both the repair and the confirm sounds.
                    SSound.playSound(SSound.effectName[SSound.SURE]);
                }
                break;
            case BUTTON_BUYORUPGRADE:
                // What the button does depends on the view: 0 buys or toggles equipping the
                // selected gun, 1 upgrades the selected part, and 2 upgrades the vehicle. Each
                // branch requires UI.isChoosegun.
                switch (UI.isDrawWeapon) {
                    case 0:
                        if (UI.isChoosegun) {
                            if (!Data.gun[(UI.gunIndex + 1)].isBuy) {
                                // Gun index 8 can never be bought here. Only a message is shown.
                                if (UI.gunIndex == 8) {

                                    GCanvas.setInfo(new String[]{"该武器不可购买"});
                                } else if (Rank.money >= Data.gun[(UI.gunIndex + 1)].price) {
                                    Rank.money -= Data.gun[(UI.gunIndex + 1)].price;

                                    Data.gun[(UI.gunIndex + 1)].isBuy = true;
                                    Data.gun[(UI.gunIndex + 1)].isEquip = true;

                                    // This pass starts at slot 1, so slot 0 is never touched. The
                                    // gun goes into the first slot that was empty when the loop
                                    // reached it. Every other filled slot, unless it holds gun 9,
                                    // is emptied and its gun unequipped. For example, {1, 3, -1}
                                    // becomes {1, -1, new}: gun 3 is dropped at i = 1 and the new
                                    // gun lands at i = 2. If no slot from 1 up is empty, the new
                                    // gun is equipped but not placed.
                                    boolean placed = false;
                                    for (int i = 1; i < Rank.gunList.length; i++) {
                                        if (Rank.gunList[i] == -1) {
                                            if (!placed) {
                                                Rank.gunList[i] = (byte) (UI.gunIndex + 1);
                                                placed = true;
                                            }
                                        } else if (Rank.gunList[i] != 9) {
                                            Data.gun[Rank.gunList[i]].isEquip = false;
                                            Rank.gunList[i] = -1;
                                        }
                                    }


                                    SSound.playSound(SSound.effectName[SSound.SURE]);
                                    if (Engine.isTeach) {
                                        Engine.teachFinished(7, 12);
                                        Engine.toTeach(16);
                                    }
                                } else {
                                    GCanvas.setInfo(new String[]{"   金钱不足！"});
                                    SSound.playSound(SSound.effectName[SSound.BACK]);
                                }
                            } else {
                                // For a gun that is already bought, pressing again toggles whether
                                // it is equipped.
                                if (Data.gun[(UI.gunIndex + 1)].isEquip) {
                                    // The first slot holding this gun, searched from index 0, is
                                    // emptied. Setting i to the length ends the loop after that
                                    // one match.
                                    for (int i = 0; i < Rank.gunList.length; i++) {
                                        if (Rank.gunList[i] == UI.gunIndex + 1) {
                                            Rank.gunList[i] = -1;
                                            i = Rank.gunList.length;
                                        }
                                    }

                                    Data.gun[(UI.gunIndex + 1)].isEquip = !Data.gun[(UI.gunIndex + 1)].isEquip;
                                    SSound.playSound(SSound.effectName[SSound.BACK]);
                                } else {

                                    // Equipping runs the same slot pass as a fresh purchase, so it
                                    // can unequip other guns except gun 9. Tutorial steps 7 and 12
                                    // are also finished on this path.
                                    Data.gun[(UI.gunIndex + 1)].isEquip = !Data.gun[(UI.gunIndex + 1)].isEquip;

                                    boolean placed = false;
                                    for (int i = 1; i < Rank.gunList.length; i++) {
                                        if (Rank.gunList[i] == -1) {
                                            if (!placed) {
                                                Rank.gunList[i] = (byte) (UI.gunIndex + 1);
                                                placed = true;
                                            }
                                        } else if (Rank.gunList[i] != 9) {
                                            Data.gun[Rank.gunList[i]].isEquip = false;
                                            Rank.gunList[i] = -1;
                                        }
                                    }

                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    if (Engine.isTeach) {
                                        Engine.teachFinished(7, 12);
                                        Engine.toTeach(16);
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        if (UI.isChoosegun) {
                            // This is the same per-part limit test that drawButton uses. When the
                            // part is already at its limit, no money is taken, but the tutorial
                            // step and confirm sound below still run.
                            if (Data.gun[(UI.gunIndex + 1)].gunparts[UI.gunChooseIndex] < (UI.gunChooseIndex == 0 ? Data.gun[(UI.gunIndex + 1)].spearMax - 1 : (UI.gunChooseIndex == 1 ? Data.gun[(UI.gunIndex + 1)].gunbodyMax - 1 : Data.gun[(UI.gunIndex + 1)].muzzleLevelMax - 1))) {
                                // Data.gun's canUpdate refuses some upgrades. The message then
                                // says the second-level set must be complete before a third-level
                                // part can be bought, and the break skips the tutorial steps and
                                // the sound.
                                if (!Data.gun[(UI.gunIndex + 1)].canUpdate(UI.gunChooseIndex)) {

                                    GCanvas.setInfo(new String[]{"必须买齐二级套件，", "才能购买三级部件"});
                                    break;
                                }
                                // The price comes from Data.gunclip for the same gun and part.
                                // With too little money, the handler returns at once, which skips
                                // the status reset at the end of the method.
                                if (Rank.money >= Data.gunclip[(UI.gunIndex + 1)].gunclipPrice[UI.gunChooseIndex]) {
                                    Rank.money -= Data.gunclip[(UI.gunIndex + 1)].gunclipPrice[UI.gunChooseIndex];
                                } else {

                                    GCanvas.setInfo(new String[]{"   金钱不足！"});
                                    return;
                                }
                                // Part 0 calls addAREA, part 1 calls addCAP, and part 2 calls
                                // addAtt. The money has already been taken by this point.
                                switch (UI.gunChooseIndex) {
                                    case 0:
                                        Data.gun[(UI.gunIndex + 1)].addAREA();
                                        break;
                                    case 1:
                                        Data.gun[(UI.gunIndex + 1)].addCAP();
                                        break;
                                    case 2:
                                        Data.gun[(UI.gunIndex + 1)].addAtt();
                                        break;
                                }

                                // The gun's level is the lowest of its three part levels. For
                                // example, parts at 2, 1 and 2 give level 1, so raising one part
                                // alone does not raise the level.
                                Data.gun[(UI.gunIndex + 1)].level = (byte) Math.min(Data.gun[(UI.gunIndex + 1)].gunparts[0], Math.min(Data.gun[(UI.gunIndex + 1)].gunparts[1], Data.gun[(UI.gunIndex + 1)].gunparts[2]));
                                // After an upgrade the selection is dropped and the part's
                                // replaceStatus entry is reset to 0. The comparison that follows
                                // sets the same entry to 0 again.
                                UI.isChoosegun = false;
                                UI.replaceStatus[UI.gunChooseIndex] = 0;
                                if (Data.gun[(UI.gunIndex + 1)].gunparts[UI.gunChooseIndex] == (UI.gunChooseIndex == 0 ? Data.gun[(UI.gunIndex + 1)].spearMax - 1 : (UI.gunChooseIndex == 1 ? Data.gun[(UI.gunIndex + 1)].gunbodyMax - 1 : Data.gun[(UI.gunIndex + 1)].muzzleLevelMax - 1))) {
                                    UI.replaceStatus[UI.gunChooseIndex] = 0;
                                }
                            }
                            // Tutorial steps 11, 13 and 15 are finished in that order, one per
                            // upgrade. An upgrade moves the tutorial to step 12, then 14, then 17.
                            if (Engine.isTeach) {
                                if (Engine.teachEvent[11] == 0) {
                                    Engine.teachFinished(11, 12);
                                    Engine.toTeach(12);
                                } else if (Engine.teachEvent[13] == 0) {
                                    Engine.teachFinished(13, 12);
                                    Engine.toTeach(14);
                                } else if (Engine.teachEvent[15] == 0) {
                                    Engine.teachFinished(15, 12);
                                    Engine.toTeach(17);
                                }
                            }
                            SSound.playSound(SSound.effectName[SSound.SURE]);
                        }
                        break;
                    case 2:
                        if (UI.isChoosegun) {
                            // Choice 0 buys the next armour level and choice 1 buys the next
                            // weapon level. The price is read at index level + 1, so that price
                            // array needs one more entry than the highest level.
                            switch (UI.carChooseIndex) {
                                case 0:
                                    if (UI.armouredLevel < UI.armouredLevelMax) {
                                        if (Rank.money >= UI.armouredPrice[UI.armouredLevel + 1]) {
                                            Rank.money -= UI.armouredPrice[UI.armouredLevel + 1];
                                            UI.armouredLevel++;

                                        } else {

                                            GCanvas.setInfo(new String[]{"金钱不足！"});
                                            // This break only leaves the inner switch. After the
                                            // message, the selection is still cleared and the
                                            // confirm sound still plays.
                                            break;
                                        }
                                    }
                                    break;
                                case 1:
                                    if (UI.weaponLevel < UI.weaponLevelMax) {
                                        if (Rank.money >= UI.weaponPrice[UI.weaponLevel + 1]) {
                                            Rank.money -= UI.weaponPrice[UI.weaponLevel + 1];
                                            UI.weaponLevel++;
                                        } else {
                                            GCanvas.setInfo(new String[]{"金钱不足！"});
                                            break;
                                        }

                                    }
                                    break;
                            }
                            // UI.carChooseIndex indexes UI.replaceStatus here, so it must be 0, 1
                            // or 2 for the length-3 array that the tab buttons allocate.
                            UI.isChoosegun = false;
                            UI.replaceStatus[UI.carChooseIndex] = 0;
                            SSound.playSound(SSound.effectName[SSound.SURE]);
                        }
                        break;
                }
                break;
            case BUTTON_BUYFIX:
                // This is the same vehicle upgrade as view 2 of BUTTON_BUYORUPGRADE, including the
                // break that only leaves the inner switch.
                if (UI.isDrawWeapon == 2 && UI.isChoosegun) {
                    switch (UI.carChooseIndex) {
                        case 0:
                            if (UI.armouredLevel < UI.armouredLevelMax) {
                                if (Rank.money >= UI.armouredPrice[UI.armouredLevel + 1]) {
                                    Rank.money -= UI.armouredPrice[UI.armouredLevel + 1];
                                    UI.armouredLevel++;

                                } else {

                                    GCanvas.setInfo(new String[]{"金钱不足！"});
                                    break;
                                }
                            }
                            break;
                        case 1:
                            if (UI.weaponLevel < UI.weaponLevelMax) {
                                if (Rank.money >= UI.weaponPrice[UI.weaponLevel + 1]) {
                                    Rank.money -= UI.weaponPrice[UI.weaponLevel + 1];
                                    UI.weaponLevel++;
                                } else {
                                    GCanvas.setInfo(new String[]{"金钱不足！"});
                                    break;
                                }

                            }
                            break;
                    }
                    UI.isChoosegun = false;
                    UI.replaceStatus[UI.carChooseIndex] = 0;
                    SSound.playSound(SSound.effectName[SSound.SURE]);
                }
                break;

            case BUTTON_FSHOPBUY:
                // The four shop-buy ids call UI.shouBuy with indexes 0 to 3.
                UI.shouBuy(0);
                break;
            case BUTTON_SSHOPBUY:
                UI.shouBuy(1);
                break;
            case BUTTON_TSHOPBUY:
                UI.shouBuy(2);
                break;
            case BUTTON_FORSHOPBUY:
                UI.shouBuy(3);
                break;
            case BUTTON_INTO_SMSSHOP:
                // Status 7 is requested only under the same Message.PPData[0] == 0 condition that
                // makes this button visible.
                if (Message.PPData[0] == 0) {
                    Engine.toNextStatus((byte) 7);
                }
                break;
            case BUTTON_INTO_CARUI:
                // Switching to the vehicle view hides the third slot button. It also resets the
                // three replaceStatus entries and the waiting slot, clears the selection, and
                // resets the marked-words index. BUTTON_WEAPON_PLACE3 also ignores releases in
                // this view.
                Engine.SetButtonVisible(BUTTON_WEAPON_PLACE3, false);
                UI.replaceStatus = new byte[3];
                UI.waitID = -1;
                UI.isChoosegun = false;
                UI.isDrawWeapon = 2;
                Engine.markedWordsDrawIndex = 0;
                SSound.playSound(SSound.effectName[SSound.SURE]);
                break;
            case BUTTON_INTO_WEAPONUI:
                // Switching back to the weapon view shows the third slot again and sets the same
                // shared UI fields back to their starting values.
                Engine.SetButtonVisible(BUTTON_WEAPON_PLACE3, true);
                UI.replaceStatus = null;
                UI.replaceStatus = new byte[3];
                UI.waitID = -1;
                UI.isChoosegun = false;
                UI.isDrawWeapon = 0;
                Engine.markedWordsDrawIndex = 0;
                SSound.playSound(SSound.effectName[SSound.SURE]);
                break;
            case BUTTON_INTO_WEAPONUPGRADE:
                // The upgrade tab does nothing in the vehicle view. Each refusal below returns
                // rather than breaks, so status is not reset to ST_NORMAL on those paths.
                if (UI.isDrawWeapon != 2) {
                    // Gun index 8 cannot be upgraded, matching the purchase refusal in
                    // BUTTON_BUYORUPGRADE.
                    if (UI.gunIndex == 8) {

                        GCanvas.setInfo(new String[]{"该武器不可升级"});
                        return;
                    }
                    if (!Data.gun[(UI.gunIndex + 1)].isBuy) {
                        // While an info message is already up, the first press only moves it from
                        // INFOST_WAIT to INFOST_DIS and plays a sound. A press while it is in any
                        // other info state does nothing. The not-bought message is posted only
                        // when no info event is current.
                        if (GCanvas.SYS_INFO == GCanvas.systemEvent) {
                            if (GCanvas.infoStatus == GCanvas.INFOST_WAIT) {
                                GCanvas.setInfoStatus(GCanvas.INFOST_DIS);
                                SSound.playSound(SSound.effectName[SSound.SURE2]);
                            }
                            return;
                        }

                        GCanvas.setInfo(new String[]{"尚未购买该武器"});

                        return;
                    }
                    // Entering the upgrade view clears the selection. In tutorial mode it finishes
                    // step 9 and starts step 10.
                    UI.isDrawWeapon = 1;
                    UI.isChoosegun = false;
                    SSound.playSound(SSound.effectName[SSound.SURE]);
                    if (Engine.isTeach) {
                        Engine.teachFinished(9, 14);
                        Engine.toTeach(10);
                    }
                } else {
                    return;
                }
                break;
            case BUTTON_INTO_WEAPONSHOP:
                // These two resets happen even in the vehicle view, before the view check returns.
                UI.replaceStatus = new byte[3];
                UI.waitID = -1;
                if (UI.isDrawWeapon != 2) {
                    UI.isDrawWeapon = 0;
                    // UI.nowIsbuy becomes 1 the first time, from 0. Any later press sets it to 2.
                    // BUTTON_GOTOPLAY later turns 2 into 3 and any other value into 0.
                    if (UI.nowIsbuy == 0) {
                        UI.nowIsbuy = 1;
                    } else {
                        UI.nowIsbuy = 2;
                    }

                    UI.isChanging = false;
                    UI.resetreplaceStatus();
                    UI.isChoosegun = false;
                    SSound.playSound(SSound.effectName[SSound.SURE]);
                } else {
                    return;
                }
                break;
            case BUTTON_RETURN_BIGMAP:
                // The transition happens only from the ST_WEAPONANDCAR canvas state, but the sound
                // plays in every state.
                if (GCanvas.gameStatus == GCanvas.ST_WEAPONANDCAR) {
                    Engine.toNextStatus(Engine.SM_WEAPON_WORLDMAP);
                }
                SSound.playSound(SSound.effectName[SSound.SURE]);
                break;
            case BUTTON_WORLDMAPBACK:
                Engine.toNextStatus(Engine.SM_WORLDMAP_MENU);
                SSound.playSound(SSound.effectName[SSound.BACK]);
                break;
            case BUTTON_GOTOPLAY:
                // For level 0 the tutorial step to finish is 16, and for other levels it is 18.
                // Each is finished only if its teachEvent entry is still 0.
                if (Engine.isTeach) {
                    if (Engine.gameRank == 0) {
                        if (Engine.teachEvent[16] == 0) {
                            Engine.teachFinished(16, 18);
                        }
                    } else {
                        if (Engine.teachEvent[18] == 0) {
                            Engine.teachFinished(18, 18);
                        }
                    }
                }
                // If the second level of the first world has been opened (rankScore[0][1] > -1)
                // and Message.canSendAgian(0) is true, status 26 is requested. Otherwise the game
                // goes to status 15.
                if (UI.rankScore[0][1] > -1 && Message.canSendAgian(0)) {
                    Engine.toNextStatus((byte) 26);
                } else {
                    // Record.writeDB() runs only when canSendAgian(0) is false. It is skipped when
                    // the fallback was chosen because the second level is still locked.
                    if (!Message.canSendAgian(0)) {
                        Record.writeDB();
                    }

                    if (Engine.gameRank == 0) {
                        Engine.toNextStatus((byte) 15);
                    } else {
                        Engine.toNextStatus((byte) 15);
                    }
                    if (UI.nowIsbuy == 2) {
                        UI.nowIsbuy = 3;
                    } else {
                        UI.nowIsbuy = 0;
                    }
                    SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                    if (Engine.isTeach) {
                        if (Engine.teachEvent[16] == 0) {
                            Engine.teachFinished(16, 18);
                        }
                    }
                }
                break;
            case BUTTON_WEAPON_PAGEUP:
                // Both page buttons zero UI.temp2 and pass state 4 (up) or 5 (down) to
                // setBuyWeaponuistatus.
                UI.temp2 = 0;
                GCanvas.ui.setBuyWeaponuistatus((byte) 4);
                break;
            case BUTTON_WEAPON_PAGEDOWN:
                UI.temp2 = 0;
                GCanvas.ui.setBuyWeaponuistatus((byte) 5);
                break;
            case BUTTON_WEAPON_PLACE1:
                // While a clip index is active and this slot is already the chosen part, the
                // release is ignored. The return also skips the status reset.
                if (UI.gunClipIndex > 0 && UI.gunChooseIndex == 0) {
                    return;
                }
                if (UI.carClipIndex > 0 && UI.carChooseIndex == 0) {
                    return;
                }
                // In the shop view, the slot maps to a gun index. Pressing the slot that is
                // already selected toggles the selection. Pressing another slot selects it and
                // zeroes UI.attributeIndex.
                if (UI.isDrawWeapon == 0) {
                    if (UI.gunIndex != (byte) (UI.gunStart * 3)) {
                        UI.attributeIndex = 0;
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                    // The slot's gun index is gunStart * 3 plus the slot number. For example,
                    // gunStart 2 gives gun index 6 here, 7 for slot two and 8 for slot three.
                    UI.gunIndex = (byte) (UI.gunStart * 3);
                    if (UI.isChoosegun) {
                        SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                    } else {
                        SSound.playSound(SSound.effectName[SSound.BACK]);
                    }
                } else if (UI.isDrawWeapon == 1) {
                    if (UI.gunChooseIndex != 0) {
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                } else {
                    if (UI.carChooseIndex != 0) {
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                }
                // In views 1 and 2 the selection can be deferred. If another part has a nonzero
                // replaceStatus, that part is set to 3, UI.waitID records this slot, and the
                // method returns before this slot's own entry changes.
                boolean isWaiting0 = false;
                if (UI.isDrawWeapon == 1 || UI.isDrawWeapon == 2) {
                    if (UI.isDrawWeapon == 1) {
                        if (UI.gunChooseIndex != 0) {
                            for (int i = 0; i < UI.replaceStatus.length; i++) {
                                // In the upgrade view, a nonzero entry for slot 1 is set to 3 and
                                // then straight back to 0 with the stock sound. Other slots stay
                                // at 3 and set UI.isChanging. Either way the selection waits for
                                // this slot.
                                if (i != 0 && UI.replaceStatus[i] != 0) {
                                    UI.replaceStatus[i] = 3;
                                    if (i == 1) {
                                        UI.replaceStatus[i] = 0;
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_STOCK]);

                                    } else {
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);
                                        UI.isChanging = true;
                                    }
                                    isWaiting0 = true;

                                }
                            }
                            UI.gunChooseIndex = 0;
                        }
                        if (isWaiting0) {
                            UI.waitID = 0;
                            return;
                        }
                        // Only a part below its limit changes state. An entry at 0 moves to 1 and
                        // an entry at 2 moves to 3, and both set UI.isChanging. An entry at 1 or 3
                        // is left as it is.
                        if (Data.gun[(UI.gunIndex + 1)].gunparts[0] < (Data.gun[(UI.gunIndex + 1)].spearMax - 1)) {
                            switch (UI.replaceStatus[0]) {
                                case 0:
                                    UI.replaceStatus[0] = 1;
                                    UI.isChanging = true;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    break;
                                case 2:

                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    UI.replaceStatus[0] = 3;
                                    UI.isChanging = true;
                                    break;
                            }
                        }
                        UI.gunChooseIndex = 0;
                        if (Engine.isTeach) {
                            Engine.teachFinished(10, 15);
                            Engine.toTeach(11);
                        }
                    }

                    if (UI.isDrawWeapon == 2) {
                        // The vehicle view defers the same way. Every other nonzero entry is set
                        // to 3 with UI.isChanging set; slot 1 gets no special reset here.
                        if (UI.carChooseIndex != 0) {
                            for (int i = 0; i < UI.replaceStatus.length; i++) {
                                if (i != 0 && UI.replaceStatus[i] != 0) {
                                    UI.replaceStatus[i] = 3;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);
                                    UI.isChanging = true;
                                    isWaiting0 = true;
                                }
                            }
                            UI.carChooseIndex = 0;
                        }

                        if (isWaiting0) {
                            UI.waitID = 0;
                            return;
                        }
                        // Armour takes slot 0's entry through the same 0 to 1 and 2 to 3 steps,
                        // but only while armour is below its maximum.
                        if (UI.armouredLevel < UI.armouredLevelMax) {
                            switch (UI.replaceStatus[0]) {
                                case 0:
                                    UI.replaceStatus[0] = 1;
                                    UI.isChanging = true;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    break;
                                case 2:

                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    UI.replaceStatus[0] = 3;
                                    UI.isChanging = true;
                                    break;
                            }
                        }

                        UI.carChooseIndex = 0;
                    }
                }
                break;
            case BUTTON_WEAPON_PLACE2:
                // Slot two checks the vehicle clip before the gun clip, the reverse of slot one.
                // Both checks simply ignore the release.
                if (UI.carClipIndex > 0 && UI.carChooseIndex == 1) {
                    return;
                }
                if (UI.gunClipIndex > 0 && UI.gunChooseIndex == 1) {
                    return;
                }
                if (UI.isDrawWeapon == 0) {
                    // The gun index here is gunStart * 3 + 1, following the same toggle-or-select
                    // rule as slot one.
                    if (UI.gunIndex != (byte) (UI.gunStart * 3 + 1)) {
                        UI.attributeIndex = 0;
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                    UI.gunIndex = (byte) (UI.gunStart * 3 + 1);
                    if (UI.isChoosegun) {
                        SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                    } else {
                        SSound.playSound(SSound.effectName[SSound.BACK]);
                    }
                } else if (UI.isDrawWeapon == 1) {
                    if (UI.gunChooseIndex != 1) {
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                } else {
                    if (UI.carChooseIndex != 1) {
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                }

                if (UI.isDrawWeapon == 1 || UI.isDrawWeapon == 2) {
                    if (UI.isDrawWeapon == 1) {
                        // In the upgrade view, every other slot's nonzero entry is set to 3 and
                        // UI.isChanging is set before waiting. i never equals 1 inside this if, so
                        // neither check for index 1 selects its branch.
                        boolean isWaiting1 = false;
                        if (UI.gunChooseIndex != 1) {
                            for (int i = 0; i < UI.replaceStatus.length; i++) {
                                if (i != 1 && UI.replaceStatus[i] != 0) {
                                    if (i == 1) {
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);
                                    } else {
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    }
                                    UI.replaceStatus[i] = 3;
                                    if (i == 1) {
                                        UI.replaceStatus[i] = 0;
                                    } else {
                                        UI.isChanging = true;
                                    }
                                    isWaiting1 = true;
                                }
                            }
                            UI.gunChooseIndex = 1;
                        }
                        if (isWaiting1) {
                            UI.waitID = 1;
                            return;
                        }
                        // The body part (slot two) uses different state codes: 0 moves to 2 and 2
                        // moves back to 0, both with the stock sound. Slots one and three use 0 to
                        // 1 and 2 to 3.
                        if (Data.gun[(UI.gunIndex + 1)].gunparts[1] < (Data.gun[(UI.gunIndex + 1)].gunbodyMax - 1)) {
                            switch (UI.replaceStatus[1]) {
                                case 0:
                                    UI.replaceStatus[1] = 2;
                                    UI.isChanging = true;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_STOCK]);
                                    break;
                                case 2:
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_STOCK]);
                                    UI.isChanging = true;
                                    UI.replaceStatus[1] = 0;
                                    break;
                            }
                        }
                        UI.gunChooseIndex = 1;
                        if (Engine.isTeach) {
                            Engine.teachFinished(12, 16);
                            Engine.toTeach(13);
                        }
                    }

                    if (UI.isDrawWeapon == 2) {
                        boolean isWaiting1 = false;
                        // In the vehicle view, slot two defers the same way as slot one, and it
                        // plays the cartridge sound for each entry it sets to 3.
                        if (UI.carChooseIndex != 1) {
                            for (int i = 0; i < UI.replaceStatus.length; i++) {
                                if (i != 1 && UI.replaceStatus[i] != 0) {
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    UI.replaceStatus[i] = 3;
                                    UI.isChanging = true;
                                    isWaiting1 = true;
                                }
                            }
                            UI.carChooseIndex = 1;
                        }

                        if (isWaiting1) {
                            UI.waitID = 1;
                            return;
                        }

                        // The weapon level takes slot 1's entry through the 0 to 1 and 2 to 3
                        // steps, only while the level is below weaponLevelMax.
                        if (UI.weaponLevel < UI.weaponLevelMax) {
                            switch (UI.replaceStatus[1]) {
                                case 0:
                                    UI.replaceStatus[1] = 1;
                                    UI.isChanging = true;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    break;
                                case 2:

                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    UI.replaceStatus[1] = 3;
                                    UI.isChanging = true;
                                    break;
                            }
                        }

                        UI.carChooseIndex = 1;

                    }
                }
                break;
            case BUTTON_WEAPON_PLACE3:
                // The third slot is inactive in the vehicle view, where it is also hidden. The
                // release returns without resetting status.
                if (UI.isDrawWeapon != 2) {
                    if (UI.gunClipIndex > 0 && UI.gunChooseIndex == 2) {
                        return;
                    }
                    // The gun index is gunStart * 3 + 2. In the upgrade view this slot toggles or
                    // forces the selection by comparing UI.gunChooseIndex with 2.
                    if (UI.isDrawWeapon == 0) {
                        if (UI.gunIndex != (byte) (UI.gunStart * 3 + 2)) {
                            UI.attributeIndex = 0;
                            if (!UI.isChoosegun) {
                                UI.isChoosegun = true;
                            }
                        } else {
                            UI.isChoosegun = !UI.isChoosegun;
                        }
                        UI.gunIndex = (byte) (UI.gunStart * 3 + 2);
                        if (UI.isChoosegun) {
                            SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                        } else {
                            SSound.playSound(SSound.effectName[SSound.BACK]);
                        }
                    } else if (UI.gunChooseIndex != 2) {
                        if (!UI.isChoosegun) {
                            UI.isChoosegun = true;
                        }
                    } else {
                        UI.isChoosegun = !UI.isChoosegun;
                    }
                    if (UI.isDrawWeapon == 1) {
                        boolean isWaiting2 = false;

                        if (UI.gunChooseIndex != 2) {
                            for (int i = 0; i < UI.replaceStatus.length; i++) {
                                // For the other two slots, any nonzero entry is set to 3. Slot 1
                                // is then put back to 0, while slot 0 sets UI.isChanging. Either
                                // one makes the release wait with UI.waitID 2.
                                if (i != 2 && UI.replaceStatus[i] != 0) {
                                    if (i == 1) {
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_STOCK]);
                                    } else {
                                        SSound.playSound(SSound.effectName[SSound.UPGRADE_CARTRIDGE]);
                                    }
                                    UI.replaceStatus[i] = 3;
                                    if (i == 1) {
                                        UI.replaceStatus[i] = 0;
                                    } else {
                                        UI.isChanging = true;
                                    }
                                    isWaiting2 = true;

                                }
                            }
                            UI.gunChooseIndex = 2;

                        }
                        if (isWaiting2) {
                            UI.waitID = 2;
                            return;
                        }
                        // Slot three moves 0 to 1 with UI.isChanging set, and 2 to 3 without
                        // setting UI.isChanging.
                        if (Data.gun[(UI.gunIndex + 1)].gunparts[2] < (Data.gun[(UI.gunIndex + 1)].muzzleLevelMax - 1)) {
                            switch (UI.replaceStatus[2]) {
                                case 0:
                                    UI.replaceStatus[2] = 1;
                                    UI.isChanging = true;
                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);
                                    break;
                                case 2:

                                    SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);
                                    UI.replaceStatus[2] = 3;
                                    break;
                            }
                        }
                    }
                    // UI.gunChooseIndex is set to 2 and tutorial steps 14 and 17 are finished in
                    // both weapon views, not just the upgrade view.
                    UI.gunChooseIndex = 2;
                    if (Engine.isTeach) {
                        Engine.teachFinished(14, 17);
                        Engine.toTeach(15);
                    }
                } else {
                    return;
                }
                break;
            case BUTTON_SMALLRANK0:
            case BUTTON_SMALLRANK1:
            case BUTTON_SMALLRANK2:
            case BUTTON_SMALLRANK3:
            case BUTTON_SMALLRANK4:
            case BUTTON_SMALLRANK5:
            case BUTTON_SMALLRANK6:
            case BUTTON_SMALLRANK7:
            case BUTTON_SMALLRANK8:
            case BUTTON_SMALLRANK9:
                // A locked level (-1) shows a message and plays the back sound. No level is
                // started.
                if (UI.rankScore[UI.bigRank][id - BUTTON_SMALLRANK0] == -1) {
                    GCanvas.setInfo(new String[]{"     未开启"});
                    SSound.playSound(SSound.effectName[SSound.BACK]);
                    break;
                }
                // The level number combines the world and the column. For example, UI.bigRank 1
                // with BUTTON_SMALLRANK3 (29) gives 1 * 10 + 29 - 26 = 13.
                Engine.gameRank = UI.bigRank * 10 + id - BUTTON_SMALLRANK0;
                Engine.toNextStatus(Engine.SM_WORLDMAP_WEAPON);
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                break;
            case BUTTON_SHOPCLIP1:
                // touchID chooses which of the shop-buy buttons shows frame 16 in drawButton.
                UI.touchID = 0;
                break;
            case BUTTON_SHOPCLIP2:
                UI.touchID = 1;
                break;
            case BUTTON_SHOPCLIP3:
                UI.touchID = 2;
                break;
            case BUTTON_SHOPCLIP4:
                UI.touchID = 3;
                break;
            case BUTTON_REPLAY:
                Engine.toNextStatus(Engine.SM_TO_RANK);
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                break;
            case BUTTON_NEXTRANK:
                // Both result-screen buttons advance the level with UI.addGameRank before changing
                // status. They differ in the target: next level goes to the vehicle screen, and
                // shop goes to the weapon screen.
                UI.addGameRank();
                Engine.toNextStatus(Engine.SM_RANK_CAR);
                SSound.playSound(SSound.effectName[SSound.SURE]);
                break;
            case BUTTON_SHOP:
                UI.addGameRank();
                Engine.toNextStatus(Engine.SM_RANK_WEAPON);
                SSound.playSound(SSound.effectName[SSound.SURE]);
                if (Engine.isTeach) {
                    Engine.teachFinished(5, 10);
                }
                break;
            case BUTTON_FIX:
                // A repair costs 300 and adds up to 500 hp, capped at hp_max. For example, 400 of
                // 600 becomes min(900, 600) = 600. Rank.hp is then copied from the sprite, so the
                // two stay in step.
                if (Engine.sprite[0].hp < Engine.sprite[0].hp_max) {
                    if (Rank.money >= 300) {
                        Engine.sprite[0].hp = Math.min(Engine.sprite[0].hp + 500, Engine.sprite[0].hp_max);
                        Rank.hp = Engine.sprite[0].hp;
                        Rank.money -= 300;
                        Rank.moneyIndex = 1;
                        SSound.playSound(SSound.effectName[SSound.REPAIR]);
                    } else {
                        GCanvas.setInfo(new String[]{"金钱不足！"});
                    }
                } else {
                    GCanvas.setInfo(new String[]{"生命值已满！"});
                }
                break;
            case BUTTON_MIDMENU:
                // Before the reward has been taken (UI.haveGet false), the screen goes to the
                // reward state. Otherwise a first visit clears Rank.firstComing and goes to the
                // world map, while later visits go to the wait menu.
                if (UI.haveGet) {
                    if (!Rank.firstComing) {
                        Engine.toNextStatus(Engine.SM_WAIT_MENU);
                    } else {
                        Rank.firstComing = false;
                        Engine.toNextStatus(Engine.SM_GET_WORLDMAP);
                    }
                } else {
                    Engine.toNextStatus(Engine.SM_WAIT_GET);
                }
                break;
            case BUTTON_HELP:
                SSound.playSound(SSound.effectName[SSound.GUN_AK]);
                Engine.toNextStatus(Engine.SM_MENU_HELP);
                break;
            case BUTTON_SKIP:
                Engine.toNextStatus(Engine.SM_TO_RANK);
                SSound.playSound(SSound.effectName[SSound.BACK]);
                break;
            case BUTTON_GETOVER:
                // Finishing the reward screen sets UI.haveGet, which blocks further claims until
                // it is cleared again. It also resets the seventh reward so it can be claimed
                // again later.
                UI.haveGet = true;
                UI.isGet[6] = 0;
                if (!Rank.firstComing) {
                    Engine.toNextStatus(Engine.SM_GET_MENU);
                } else {
                    Rank.firstComing = false;
                    Engine.toNextStatus(Engine.SM_GET_WORLDMAP);
                }
                SSound.playSound(SSound.effectName[SSound.BACK]);
                break;
            // each reward can be taken only after the previous one
            case BUTTON_FIRSTGET:
                // Each claim sets UI.haveGet, so only one reward can be taken while the flag stays
                // true. The first reward adds 100 money.
                if (UI.isGet[0] == 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[0] = 1;
                    Rank.money += 100;
                    GCanvas.setInfo(new String[]{"获得", "金币 X 100"});
                }
                break;
            case BUTTON_SECONDGET:
                if (UI.isGet[1] == 0 && UI.isGet[0] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[1] = 1;
                    Rank.bombNum++;
                    GCanvas.setInfo(new String[]{"获得", "手雷 X 1"});
                }
                break;
            case BUTTON_THIRDGET:
                if (UI.isGet[2] == 0 && UI.isGet[1] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[2] = 1;
                    // The third reward only announces the gun if Data.gun[2] is already at level 1
                    // or above. Otherwise it raises the gun to level 1 with updateToLevel.
                    if (Data.gun[2].level >= 1) {
                        GCanvas.setInfo(new String[]{"已获得该枪支！"});
                    } else {
                        Data.gun[2].updateToLevel(1);
                        GCanvas.setInfo(new String[]{"获得", "F2000二级"});
                    }
                }
                break;
            case BUTTON_FORTHGET:
                if (UI.isGet[3] == 0 && UI.isGet[2] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[3] = 1;
                    Rank.money += 300;
                    GCanvas.setInfo(new String[]{"获得", "金币 X 300"});
                }
                break;
            case BUTTON_FIFTHGET:
                if (UI.isGet[4] == 0 && UI.isGet[3] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[4] = 1;
                    // Five rounds are added to gun 9's bulletNum. Gun 9 is the id that the equip
                    // pass in BUTTON_BUYORUPGRADE never removes from Rank.gunList.
                    Data.gun[9].bulletNum += 5;
                    GCanvas.setInfo(new String[]{"获得", "火箭弹  X 5"});
                }
                break;
            case BUTTON_SIXTHGET:
                if (UI.isGet[5] == 0 && UI.isGet[4] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    UI.isGet[5] = 1;
                    // If gun 4 is already bought, only a message is shown. Otherwise
                    // updateToLevel(0) is called on it.
                    if (Data.gun[4].isBuy) {
                        GCanvas.setInfo(new String[]{"已获得该枪支！"});
                    } else {
                        Data.gun[4].updateToLevel(0);
                        GCanvas.setInfo(new String[]{"获得", "M4A1!"});
                    }
                }
                break;
            case BUTTON_SEVENTHGET:
                // Unlike the others, the seventh reward does not check that its own entry is 0. It
                // needs only the sixth claimed and UI.haveGet false, and it adds both 300 money
                // and 5 rounds for gun 9.
                if (UI.isGet[5] > 0 && !UI.haveGet) {
                    UI.haveGet = true;
                    Rank.money += 300;
                    UI.isGet[6] = 1;
                    Data.gun[9].bulletNum += 5;
                    GCanvas.setInfo(new String[]{"获得金币X300", "火箭弹 X 5"});
                }
                break;
            case BUTTON_SECONDCGSKIP:
                Engine.toNextStatus(Engine.SM_SECONDCG_PAY);
                SSound.playSound(SSound.effectName[SSound.BACK]);
                break;
            case BUTTON_SHOPBACK:
                // The back button returns to whichever screen opened the shop, based on
                // GCanvas.lastStatus. From any other state it does nothing.
                if (GCanvas.lastStatus == GCanvas.ST_RANK) {
                    Engine.toNextStatus(Engine.SM_SHOP_RANK);
                } else if (GCanvas.lastStatus == GCanvas.ST_WEAPONANDCAR) {
                    Engine.toNextStatus(Engine.SM_SHOP_WEAPON);
                }
                break;
        }
        // Reached only by cases that end with break. Any path that returns early leaves status at
        // ST_PRESSED.
        status = ST_NORMAL;
    }

    /**
     * Returns this button's id if it is visible and Tools.inArea finds the point inside the
     * rectangle {x, y, w, h}; otherwise it returns -1. A caller testing several buttons must not
     * treat -1 as an id, and no id constant uses it.
     */
    byte getButtonId(int x, int y) {
        return visible && Tools.inArea(new int[]{this.x, this.y, this.w, this.h}, new int[]{x, y}) ? (byte) id : -1;
    }

}
