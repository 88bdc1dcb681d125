/*
 * Builds a fixed catalog of purchasable upgrades from Android string and drawable resources, then
 * hands out selections of it ordered by cost. The constructor needs a Context to read resources.
 * It fills eight category maps, each keyed by a zero-based level and holding one small map per
 * upgrade, whose integer keys are the NAME, COST, DESC, IMAGE_ID and TYPE constants.
 * getUpgradesList takes one level per category, gathers the matching entries and sorts them by the
 * number parsed from each COST string. Nothing in this class changes the catalog after the
 * constructor returns.
 */
package com.belvinia.dogeminer.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belvinia.dogeminer.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type holding setup params + initialisation for all upgrades.
 *
 */
public class Upgrades {

    /**
     * Keys used to get items out of an upgrade map.
     */
    public static int NAME = 0, COST = 1, DESC = 2, IMAGE_ID = 3, TYPE = 4;

    /**
     * Upgrade collections objects. Holding upgrades at each level.
     */
    Map<Integer, Map<Integer, String>>
            clickUpgrades,
            shibeUpgrades,
            kennelUpgrades,
            kittenUpgrades,
            rocketUpgrades,
            baseUpgrades,
            machineUpgrades,
            extraUpgrades;

    /**
     * Constructor.
     */
    @SuppressLint("UseSparseArrays")
    public Upgrades(Context context) {
        
        /**
         * Setup for the Click upgrades
         */
        Map<Integer, String> clickUpgrade0 = new HashMap<>();
        // Each upgrade is a HashMap keyed by the shared constants, and every value is a String.
        // The localized name, cost text and description are stored as they read at construction
        // time, so a later change of configuration shows up only in a newly built instance.
        clickUpgrade0.put(NAME, context.getResources().getString(R.string.click_upgrade_0));
        // This cost text must match the layout the comparator in getUpgradesList expects: three
        // leading characters, then digits that may be grouped with commas, then five trailing
        // characters. Any other shape makes sorting throw as soon as this entry is compared.
        clickUpgrade0.put(COST, context.getResources().getString(R.string.click_upgrade_cost_0));
        // DESC is stored alongside NAME and COST but nothing in this class reads it back; it
        // travels inside the entry to whoever receives the list.
        clickUpgrade0.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_0));
        // IMAGE_ID holds the drawable resource id as a decimal string, because the inner map can
        // only store Strings. A reader must parse it back to an int before using it as a resource
        // id.
        clickUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade0));

        // Every upgrade block repeats the same four puts. A new level needs its own block, a TYPE
        // put below and a key in the category map; without all three it is incomplete or cannot be
        // reached.
        Map<Integer, String> clickUpgrade1 = new HashMap<>();
        clickUpgrade1.put(NAME, context.getResources().getString(R.string.click_upgrade_1));
        clickUpgrade1.put(COST, context.getResources().getString(R.string.click_upgrade_cost_1));
        clickUpgrade1.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_1));
        clickUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade1));

        Map<Integer, String> clickUpgrade2 = new HashMap<>();
        clickUpgrade2.put(NAME, context.getResources().getString(R.string.click_upgrade_2));
        clickUpgrade2.put(COST, context.getResources().getString(R.string.click_upgrade_cost_2));
        clickUpgrade2.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_2));
        clickUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade2));

        Map<Integer, String> clickUpgrade3 = new HashMap<>();
        clickUpgrade3.put(NAME, context.getResources().getString(R.string.click_upgrade_3));
        clickUpgrade3.put(COST, context.getResources().getString(R.string.click_upgrade_cost_3));
        clickUpgrade3.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_3));
        clickUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade3));

        Map<Integer, String> clickUpgrade4 = new HashMap<>();
        clickUpgrade4.put(NAME, context.getResources().getString(R.string.click_upgrade_4));
        clickUpgrade4.put(COST, context.getResources().getString(R.string.click_upgrade_cost_4));
        clickUpgrade4.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_4));
        clickUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade4));

        Map<Integer, String> clickUpgrade5 = new HashMap<>();
        clickUpgrade5.put(NAME, context.getResources().getString(R.string.click_upgrade_5));
        clickUpgrade5.put(COST, context.getResources().getString(R.string.click_upgrade_cost_5));
        clickUpgrade5.put(DESC, context.getResources().getString(R.string.click_upgrade_desc_5));
        clickUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.clickupgrade5));

        //Set Types
        clickUpgrade0.put(TYPE, "CLICK");
        // TYPE records each entry's category. Once getUpgradesList merges all categories into one
        // list, this tag is the only thing that tells where an entry came from.
        clickUpgrade1.put(TYPE, "CLICK");
        clickUpgrade2.put(TYPE, "CLICK");
        clickUpgrade3.put(TYPE, "CLICK");
        clickUpgrade4.put(TYPE, "CLICK");
        clickUpgrade5.put(TYPE, "CLICK");

        //Map out the clicks
        clickUpgrades = new HashMap<>();
        // These keys are the levels, 0 to 5, that callers pass as the click argument of
        // getUpgradesList. The inner maps are stored by reference, so the TYPE puts above could
        // come before or after this step with the same result.
        clickUpgrades.put(0, clickUpgrade0);
        clickUpgrades.put(1, clickUpgrade1);
        clickUpgrades.put(2, clickUpgrade2);
        clickUpgrades.put(3, clickUpgrade3);
        clickUpgrades.put(4, clickUpgrade4);
        clickUpgrades.put(5, clickUpgrade5);


        /**
         * Setup for the Shibe upgrades
         */
        Map<Integer, String> shibeUpgrade0 = new HashMap<>();
        // Shibe upgrades run to seven levels, 0 to 6, one more than the click category. Because
        // category sizes differ, a level that is valid for one argument of getUpgradesList can be
        // out of range for another.
        shibeUpgrade0.put(NAME, context.getResources().getString(R.string.shibe_upgrade_0));
        shibeUpgrade0.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_0));
        shibeUpgrade0.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_0));
        shibeUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade0));

        Map<Integer, String> shibeUpgrade1 = new HashMap<>();
        shibeUpgrade1.put(NAME, context.getResources().getString(R.string.shibe_upgrade_1));
        shibeUpgrade1.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_1));
        shibeUpgrade1.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_1));
        shibeUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade1));

        Map<Integer, String> shibeUpgrade2 = new HashMap<>();
        shibeUpgrade2.put(NAME, context.getResources().getString(R.string.shibe_upgrade_2));
        shibeUpgrade2.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_2));
        shibeUpgrade2.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_2));
        shibeUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade2));

        Map<Integer, String> shibeUpgrade3 = new HashMap<>();
        shibeUpgrade3.put(NAME, context.getResources().getString(R.string.shibe_upgrade_3));
        shibeUpgrade3.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_3));
        shibeUpgrade3.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_3));
        shibeUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade3));

        Map<Integer, String> shibeUpgrade4 = new HashMap<>();
        shibeUpgrade4.put(NAME, context.getResources().getString(R.string.shibe_upgrade_4));
        shibeUpgrade4.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_4));
        shibeUpgrade4.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_4));
        shibeUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade4));

        Map<Integer, String> shibeUpgrade5 = new HashMap<>();
        shibeUpgrade5.put(NAME, context.getResources().getString(R.string.shibe_upgrade_5));
        shibeUpgrade5.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_5));
        shibeUpgrade5.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_5));
        shibeUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade5));

        Map<Integer, String> shibeUpgrade6 = new HashMap<>();
        shibeUpgrade6.put(NAME, context.getResources().getString(R.string.shibe_upgrade_6));
        shibeUpgrade6.put(COST, context.getResources().getString(R.string.shibe_upgrade_cost_6));
        shibeUpgrade6.put(DESC, context.getResources().getString(R.string.shibe_upgrade_desc_6));
        shibeUpgrade6.put(IMAGE_ID, String.valueOf(R.drawable.shibeupgrade6));

        //Set Types
        shibeUpgrade0.put(TYPE, "SHIBE");
        // The TYPE string is the same for every level of a category, so entries of one category
        // can be told apart only by their other fields.
        shibeUpgrade1.put(TYPE, "SHIBE");
        shibeUpgrade2.put(TYPE, "SHIBE");
        shibeUpgrade3.put(TYPE, "SHIBE");
        shibeUpgrade4.put(TYPE, "SHIBE");
        shibeUpgrade5.put(TYPE, "SHIBE");
        shibeUpgrade6.put(TYPE, "SHIBE");

        //Map out the shibes
        shibeUpgrades = new HashMap<>();
        // The shibe argument accepts 0 to 6; for example, 7 finds no key and adds no shibe entry
        // to the list.
        shibeUpgrades.put(0, shibeUpgrade0);
        shibeUpgrades.put(1, shibeUpgrade1);
        shibeUpgrades.put(2, shibeUpgrade2);
        shibeUpgrades.put(3, shibeUpgrade3);
        shibeUpgrades.put(4, shibeUpgrade4);
        shibeUpgrades.put(5, shibeUpgrade5);
        shibeUpgrades.put(6, shibeUpgrade6);


        /**
         * Setup for the Kennel upgrades
         */
        Map<Integer, String> kennelUpgrade0 = new HashMap<>();
        // Each drawable is referenced through a generated R constant, so a renamed or removed
        // resource stops the build instead of failing while the app runs.
        kennelUpgrade0.put(NAME, context.getResources().getString(R.string.kennel_upgrade_0));
        kennelUpgrade0.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_0));
        kennelUpgrade0.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_0));
        kennelUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade0));

        Map<Integer, String> kennelUpgrade1 = new HashMap<>();
        kennelUpgrade1.put(NAME, context.getResources().getString(R.string.kennel_upgrade_1));
        kennelUpgrade1.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_1));
        kennelUpgrade1.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_1));
        kennelUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade1));

        Map<Integer, String> kennelUpgrade2 = new HashMap<>();
        kennelUpgrade2.put(NAME, context.getResources().getString(R.string.kennel_upgrade_2));
        kennelUpgrade2.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_2));
        kennelUpgrade2.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_2));
        kennelUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade2));

        Map<Integer, String> kennelUpgrade3 = new HashMap<>();
        kennelUpgrade3.put(NAME, context.getResources().getString(R.string.kennel_upgrade_3));
        kennelUpgrade3.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_3));
        kennelUpgrade3.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_3));
        kennelUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade3));

        Map<Integer, String> kennelUpgrade4 = new HashMap<>();
        kennelUpgrade4.put(NAME, context.getResources().getString(R.string.kennel_upgrade_4));
        kennelUpgrade4.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_4));
        kennelUpgrade4.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_4));
        kennelUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade4));

        Map<Integer, String> kennelUpgrade5 = new HashMap<>();
        kennelUpgrade5.put(NAME, context.getResources().getString(R.string.kennel_upgrade_5));
        kennelUpgrade5.put(COST, context.getResources().getString(R.string.kennel_upgrade_cost_5));
        kennelUpgrade5.put(DESC, context.getResources().getString(R.string.kennel_upgrade_desc_5));
        kennelUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.kennelsupgrade5));

        //Set Types
        kennelUpgrade0.put(TYPE, "KENNEL");
        // KENNEL is the tag found in the TYPE slot of every kennel entry.
        kennelUpgrade1.put(TYPE, "KENNEL");
        kennelUpgrade2.put(TYPE, "KENNEL");
        kennelUpgrade3.put(TYPE, "KENNEL");
        kennelUpgrade4.put(TYPE, "KENNEL");
        kennelUpgrade5.put(TYPE, "KENNEL");

        //Map out the Kennels
        kennelUpgrades = new HashMap<>();
        // Kennel levels are 0 to 5, the same range as click.
        kennelUpgrades.put(0, kennelUpgrade0);
        kennelUpgrades.put(1, kennelUpgrade1);
        kennelUpgrades.put(2, kennelUpgrade2);
        kennelUpgrades.put(3, kennelUpgrade3);
        kennelUpgrades.put(4, kennelUpgrade4);
        kennelUpgrades.put(5, kennelUpgrade5);


        /**
         * Setup for the Kitten upgrades
         */
        Map<Integer, String> kittenUpgrade0 = new HashMap<>();
        // Kitten entries follow the same four-field layout, with cost text in the same shape the
        // comparator needs.
        kittenUpgrade0.put(NAME, context.getResources().getString(R.string.kitten_upgrade_0));
        kittenUpgrade0.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_0));
        kittenUpgrade0.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_0));
        kittenUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade0));

        Map<Integer, String> kittenUpgrade1 = new HashMap<>();
        kittenUpgrade1.put(NAME, context.getResources().getString(R.string.kitten_upgrade_1));
        kittenUpgrade1.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_1));
        kittenUpgrade1.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_1));
        kittenUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade1));

        Map<Integer, String> kittenUpgrade2 = new HashMap<>();
        kittenUpgrade2.put(NAME, context.getResources().getString(R.string.kitten_upgrade_2));
        kittenUpgrade2.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_2));
        kittenUpgrade2.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_2));
        kittenUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade2));

        Map<Integer, String> kittenUpgrade3 = new HashMap<>();
        kittenUpgrade3.put(NAME, context.getResources().getString(R.string.kitten_upgrade_3));
        kittenUpgrade3.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_3));
        kittenUpgrade3.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_3));
        kittenUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade3));

        Map<Integer, String> kittenUpgrade4 = new HashMap<>();
        kittenUpgrade4.put(NAME, context.getResources().getString(R.string.kitten_upgrade_4));
        kittenUpgrade4.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_4));
        kittenUpgrade4.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_4));
        kittenUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade4));

        Map<Integer, String> kittenUpgrade5 = new HashMap<>();
        kittenUpgrade5.put(NAME, context.getResources().getString(R.string.kitten_upgrade_5));
        kittenUpgrade5.put(COST, context.getResources().getString(R.string.kitten_upgrade_cost_5));
        kittenUpgrade5.put(DESC, context.getResources().getString(R.string.kitten_upgrade_desc_5));
        kittenUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.kittensupgrade5));

        //Set Types
        kittenUpgrade0.put(TYPE, "KITTEN");
        // KITTEN is the tag found in the TYPE slot of every kitten entry.
        kittenUpgrade1.put(TYPE, "KITTEN");
        kittenUpgrade2.put(TYPE, "KITTEN");
        kittenUpgrade3.put(TYPE, "KITTEN");
        kittenUpgrade4.put(TYPE, "KITTEN");
        kittenUpgrade5.put(TYPE, "KITTEN");

        //Map out the Kittens
        kittenUpgrades = new HashMap<>();
        // Kitten levels are 0 to 5.
        kittenUpgrades.put(0, kittenUpgrade0);
        kittenUpgrades.put(1, kittenUpgrade1);
        kittenUpgrades.put(2, kittenUpgrade2);
        kittenUpgrades.put(3, kittenUpgrade3);
        kittenUpgrades.put(4, kittenUpgrade4);
        kittenUpgrades.put(5, kittenUpgrade5);


        /**
         * Setup for the Rocket upgrades
         */
        Map<Integer, String> rocketUpgrade0 = new HashMap<>();
        // Rocket upgrades stop at level 4, so this category has only five entries; passing 5 for
        // rocket yields no rocket entry.
        rocketUpgrade0.put(NAME, context.getResources().getString(R.string.rocket_upgrade_0));
        rocketUpgrade0.put(COST, context.getResources().getString(R.string.rocket_upgrade_cost_0));
        rocketUpgrade0.put(DESC, context.getResources().getString(R.string.rocket_upgrade_desc_0));
        rocketUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.rocketupgrade0));

        Map<Integer, String> rocketUpgrade1 = new HashMap<>();
        rocketUpgrade1.put(NAME, context.getResources().getString(R.string.rocket_upgrade_1));
        rocketUpgrade1.put(COST, context.getResources().getString(R.string.rocket_upgrade_cost_1));
        rocketUpgrade1.put(DESC, context.getResources().getString(R.string.rocket_upgrade_desc_1));
        rocketUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.rocketupgrade1));

        Map<Integer, String> rocketUpgrade2 = new HashMap<>();
        rocketUpgrade2.put(NAME, context.getResources().getString(R.string.rocket_upgrade_2));
        rocketUpgrade2.put(COST, context.getResources().getString(R.string.rocket_upgrade_cost_2));
        rocketUpgrade2.put(DESC, context.getResources().getString(R.string.rocket_upgrade_desc_2));
        rocketUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.rocketupgrade2));

        Map<Integer, String> rocketUpgrade3 = new HashMap<>();
        rocketUpgrade3.put(NAME, context.getResources().getString(R.string.rocket_upgrade_3));
        rocketUpgrade3.put(COST, context.getResources().getString(R.string.rocket_upgrade_cost_3));
        rocketUpgrade3.put(DESC, context.getResources().getString(R.string.rocket_upgrade_desc_3));
        rocketUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.rocketupgrade3));

        Map<Integer, String> rocketUpgrade4 = new HashMap<>();
        rocketUpgrade4.put(NAME, context.getResources().getString(R.string.rocket_upgrade_4));
        rocketUpgrade4.put(COST, context.getResources().getString(R.string.rocket_upgrade_cost_4));
        rocketUpgrade4.put(DESC, context.getResources().getString(R.string.rocket_upgrade_desc_4));
        rocketUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.rocketupgrade4));

        //Set Types
        rocketUpgrade0.put(TYPE, "ROCKET");
        // ROCKET is the tag found in the TYPE slot of every rocket entry.
        rocketUpgrade1.put(TYPE, "ROCKET");
        rocketUpgrade2.put(TYPE, "ROCKET");
        rocketUpgrade3.put(TYPE, "ROCKET");
        rocketUpgrade4.put(TYPE, "ROCKET");

        //Map out the Rockets
        rocketUpgrades = new HashMap<>();
        // Rocket levels are 0 to 4; any other value for the rocket argument adds nothing.
        rocketUpgrades.put(0, rocketUpgrade0);
        rocketUpgrades.put(1, rocketUpgrade1);
        rocketUpgrades.put(2, rocketUpgrade2);
        rocketUpgrades.put(3, rocketUpgrade3);
        rocketUpgrades.put(4, rocketUpgrade4);


        /**
         * Setup for the base upgrades
         */
        Map<Integer, String> baseUpgrade0 = new HashMap<>();
        // Base upgrades also have five levels, 0 to 4, matching the rocket category.
        baseUpgrade0.put(NAME, context.getResources().getString(R.string.base_upgrade_0));
        baseUpgrade0.put(COST, context.getResources().getString(R.string.base_upgrade_cost_0));
        baseUpgrade0.put(DESC, context.getResources().getString(R.string.base_upgrade_desc_0));
        baseUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.baseupgrade0));

        Map<Integer, String> baseUpgrade1 = new HashMap<>();
        baseUpgrade1.put(NAME, context.getResources().getString(R.string.base_upgrade_1));
        baseUpgrade1.put(COST, context.getResources().getString(R.string.base_upgrade_cost_1));
        baseUpgrade1.put(DESC, context.getResources().getString(R.string.base_upgrade_desc_1));
        baseUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.baseupgrade1));

        Map<Integer, String> baseUpgrade2 = new HashMap<>();
        baseUpgrade2.put(NAME, context.getResources().getString(R.string.base_upgrade_2));
        baseUpgrade2.put(COST, context.getResources().getString(R.string.base_upgrade_cost_2));
        baseUpgrade2.put(DESC, context.getResources().getString(R.string.base_upgrade_desc_2));
        baseUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.baseupgrade2));

        Map<Integer, String> baseUpgrade3 = new HashMap<>();
        baseUpgrade3.put(NAME, context.getResources().getString(R.string.base_upgrade_3));
        baseUpgrade3.put(COST, context.getResources().getString(R.string.base_upgrade_cost_3));
        baseUpgrade3.put(DESC, context.getResources().getString(R.string.base_upgrade_desc_3));
        baseUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.baseupgrade3));

        Map<Integer, String> baseUpgrade4 = new HashMap<>();
        baseUpgrade4.put(NAME, context.getResources().getString(R.string.base_upgrade_4));
        baseUpgrade4.put(COST, context.getResources().getString(R.string.base_upgrade_cost_4));
        baseUpgrade4.put(DESC, context.getResources().getString(R.string.base_upgrade_desc_4));
        baseUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.baseupgrade4));

        //Set Types
        baseUpgrade0.put(TYPE, "BASE");
        // BASE is the tag found in the TYPE slot of every base entry.
        baseUpgrade1.put(TYPE, "BASE");
        baseUpgrade2.put(TYPE, "BASE");
        baseUpgrade3.put(TYPE, "BASE");
        baseUpgrade4.put(TYPE, "BASE");

        //Map out the bases
        baseUpgrades = new HashMap<>();
        // Base levels are 0 to 4.
        baseUpgrades.put(0, baseUpgrade0);
        baseUpgrades.put(1, baseUpgrade1);
        baseUpgrades.put(2, baseUpgrade2);
        baseUpgrades.put(3, baseUpgrade3);
        baseUpgrades.put(4, baseUpgrade4);


        /**
         * Setup for the Mining rigs upgrades
         */
        Map<Integer, String> machineUpgrade0 = new HashMap<>();
        // The machine category takes its names and costs from machine_ strings but its pictures
        // from rig-named drawables, paired by the same level number. Level 3, for example, pairs
        // machine_upgrade_3 with rigupgrade3.
        machineUpgrade0.put(NAME, context.getResources().getString(R.string.machine_upgrade_0));
        machineUpgrade0.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_0));
        machineUpgrade0.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_0));
        machineUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade0));

        Map<Integer, String> machineUpgrade1 = new HashMap<>();
        machineUpgrade1.put(NAME, context.getResources().getString(R.string.machine_upgrade_1));
        machineUpgrade1.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_1));
        machineUpgrade1.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_1));
        machineUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade1));

        Map<Integer, String> machineUpgrade2 = new HashMap<>();
        machineUpgrade2.put(NAME, context.getResources().getString(R.string.machine_upgrade_2));
        machineUpgrade2.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_2));
        machineUpgrade2.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_2));
        machineUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade2));

        Map<Integer, String> machineUpgrade3 = new HashMap<>();
        machineUpgrade3.put(NAME, context.getResources().getString(R.string.machine_upgrade_3));
        machineUpgrade3.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_3));
        machineUpgrade3.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_3));
        machineUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade3));

        Map<Integer, String> machineUpgrade4 = new HashMap<>();
        machineUpgrade4.put(NAME, context.getResources().getString(R.string.machine_upgrade_4));
        machineUpgrade4.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_4));
        machineUpgrade4.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_4));
        machineUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade4));

        Map<Integer, String> machineUpgrade5 = new HashMap<>();
        machineUpgrade5.put(NAME, context.getResources().getString(R.string.machine_upgrade_5));
        machineUpgrade5.put(COST, context.getResources().getString(R.string.machine_upgrade_cost_5));
        machineUpgrade5.put(DESC, context.getResources().getString(R.string.machine_upgrade_desc_5));
        machineUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.rigupgrade5));

        //Set Types
        machineUpgrade0.put(TYPE, "MACHINE");
        // MACHINE is the tag found in the TYPE slot of every machine entry.
        machineUpgrade1.put(TYPE, "MACHINE");
        machineUpgrade2.put(TYPE, "MACHINE");
        machineUpgrade3.put(TYPE, "MACHINE");
        machineUpgrade4.put(TYPE, "MACHINE");
        machineUpgrade5.put(TYPE, "MACHINE");

        //Map out the mining machines
        machineUpgrades = new HashMap<>();
        // Machine levels are 0 to 5.
        machineUpgrades.put(0, machineUpgrade0);
        machineUpgrades.put(1, machineUpgrade1);
        machineUpgrades.put(2, machineUpgrade2);
        machineUpgrades.put(3, machineUpgrade3);
        machineUpgrades.put(4, machineUpgrade4);
        machineUpgrades.put(5, machineUpgrade5);


        /**
         * Setup for the extra upgrades
         */
        Map<Integer, String> extraUpgrade0 = new HashMap<>();
        // Extra upgrades have seven levels, 0 to 6, like the shibe category.
        extraUpgrade0.put(NAME, context.getResources().getString(R.string.extra_upgrade_0));
        extraUpgrade0.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_0));
        extraUpgrade0.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_0));
        extraUpgrade0.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade0));

        Map<Integer, String> extraUpgrade1 = new HashMap<>();
        extraUpgrade1.put(NAME, context.getResources().getString(R.string.extra_upgrade_1));
        extraUpgrade1.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_1));
        extraUpgrade1.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_1));
        extraUpgrade1.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade1));

        Map<Integer, String> extraUpgrade2 = new HashMap<>();
        extraUpgrade2.put(NAME, context.getResources().getString(R.string.extra_upgrade_2));
        extraUpgrade2.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_2));
        extraUpgrade2.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_2));
        extraUpgrade2.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade2));

        Map<Integer, String> extraUpgrade3 = new HashMap<>();
        extraUpgrade3.put(NAME, context.getResources().getString(R.string.extra_upgrade_3));
        extraUpgrade3.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_3));
        extraUpgrade3.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_3));
        extraUpgrade3.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade3));

        Map<Integer, String> extraUpgrade4 = new HashMap<>();
        extraUpgrade4.put(NAME, context.getResources().getString(R.string.extra_upgrade_4));
        extraUpgrade4.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_4));
        extraUpgrade4.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_4));
        extraUpgrade4.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade4));

        Map<Integer, String> extraUpgrade5 = new HashMap<>();
        extraUpgrade5.put(NAME, context.getResources().getString(R.string.extra_upgrade_5));
        extraUpgrade5.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_5));
        extraUpgrade5.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_5));
        extraUpgrade5.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade5));

        Map<Integer, String> extraUpgrade6 = new HashMap<>();
        extraUpgrade6.put(NAME, context.getResources().getString(R.string.extra_upgrade_6));
        extraUpgrade6.put(COST, context.getResources().getString(R.string.extra_upgrade_cost_6));
        extraUpgrade6.put(DESC, context.getResources().getString(R.string.extra_upgrade_desc_6));
        extraUpgrade6.put(IMAGE_ID, String.valueOf(R.drawable.extraupgrade6));

        //Set Types
        extraUpgrade0.put(TYPE, "EXTRA");
        // EXTRA is the tag found in the TYPE slot of every extra entry.
        extraUpgrade1.put(TYPE, "EXTRA");
        extraUpgrade2.put(TYPE, "EXTRA");
        extraUpgrade3.put(TYPE, "EXTRA");
        extraUpgrade4.put(TYPE, "EXTRA");
        extraUpgrade5.put(TYPE, "EXTRA");
        extraUpgrade6.put(TYPE, "EXTRA");

        //Map out the extras
        extraUpgrades = new HashMap<>();
        // This is the last category filled. Once these puts finish, all eight fields are non-null,
        // which getUpgradesList relies on because it calls containsKey on each field without a
        // null check.
        extraUpgrades.put(0, extraUpgrade0);
        extraUpgrades.put(1, extraUpgrade1);
        extraUpgrades.put(2, extraUpgrade2);
        extraUpgrades.put(3, extraUpgrade3);
        extraUpgrades.put(4, extraUpgrade4);
        extraUpgrades.put(5, extraUpgrade5);
        extraUpgrades.put(6, extraUpgrade6);

    }

    /**
     * Gets the list of upgrades in order of increasing price.
     * @param click index of the click upgrade to include; negative for none
     * @param shibe index of the shibe upgrade to include; negative for none
     * @param kennel index of the kennel upgrade to include; negative for none
     * @param kitten index of the kitten upgrade to include; negative for none
     * @param rocket index of the rocket upgrade to include; negative for none
     * @param base index of the base upgrade to include; negative for none
     * @param machine index of the machine upgrade to include; negative for none
     * @param extra index of the extra upgrade to include; negative for none
     * @return the selected upgrades sorted by cost
     */
    public List<Map<Integer, String>> getUpgradesList(int click,
                                                      int shibe,
                                                      int kennel,
                                                      int kitten,
                                                      int rocket,
                                                      int base,
                                                      int machine,
                                                      int extra) {

        // Collects at most one entry per category, so the result holds between zero and eight
        // maps. The list is new on each call, but its maps are the same instances held in the
        // category fields. Changing an entry through the result changes it for every later call as
        // well.
        List<Map<Integer, String>> upgrades_list = new ArrayList<>();

        // Keys start at 0, so both tests agree that a level must be present and non-negative. For
        // example, click = 2 adds clickUpgrade2, while click = -1 or click = 6 adds nothing and
        // raises no error.
        if (clickUpgrades.containsKey(click) && click > -1) {
            upgrades_list.add(clickUpgrades.get(click));
        }

        // Entries are appended in a fixed category order: click, shibe, kennel, kitten, rocket,
        // base, machine, extra. This order only shows in the result among upgrades whose parsed
        // costs are equal.
        if (shibeUpgrades.containsKey(shibe) && shibe > -1) {
            upgrades_list.add(shibeUpgrades.get(shibe));
        }

        // The kennel argument is valid from 0 to 5; other values are skipped.
        if (kennelUpgrades.containsKey(kennel) && kennel > -1) {
            upgrades_list.add(kennelUpgrades.get(kennel));
        }

        // The kitten argument is valid from 0 to 5; other values are skipped.
        if (kittenUpgrades.containsKey(kitten) && kitten > -1) {
            upgrades_list.add(kittenUpgrades.get(kitten));
        }

        // The rocket argument is valid only from 0 to 4, the narrowest range along with base.
        if (rocketUpgrades.containsKey(rocket) && rocket > -1) {
            upgrades_list.add(rocketUpgrades.get(rocket));
        }

        // The base argument is valid from 0 to 4; other values are skipped.
        if (baseUpgrades.containsKey(base) && base > -1) {
            upgrades_list.add(baseUpgrades.get(base));
        }

        // The machine argument is valid from 0 to 5; other values are skipped.
        if (machineUpgrades.containsKey(machine) && machine > -1) {
            upgrades_list.add(machineUpgrades.get(machine));
        }

        // The extra argument is valid from 0 to 6. If every argument is out of range, the list
        // stays empty and the sort below has nothing to do.
        if (extraUpgrades.containsKey(extra) && extra > -1) {
            upgrades_list.add(extraUpgrades.get(extra));
        }

        //Order the upgrades by increasing price
        Collections.sort(upgrades_list, new Comparator<Map<Integer, String>>() {
            // Collections.sort is a stable sort, so two upgrades with the same parsed cost keep
            // the category order in which they were appended above.
            @Override
            public int compare(Map<Integer, String> x, Map<Integer, String> y) {

                //Strip the 3-character prefix, the 5-character suffix and the commas to get the number

                String one = x.get(COST);
                // Every catalog entry has a COST, so get returns a string here. Trace: three
                // characters, then 1,250, then five characters gives length 13, so substring(3, 8)
                // yields 1,250, and removing the commas gives 1250. A string of fewer than nine
                // characters leaves no digits and throws. Characters other than digits and a
                // leading sign inside the middle part make the BigInteger parse throw
                // NumberFormatException, which escapes getUpgradesList.
                one = one.substring(3, one.length() - 5).replaceAll(",", "");
                // The second operand goes through exactly the same stripping, so both costs must
                // share the same prefix and suffix lengths for the comparison to be meaningful.
                String two = y.get(COST);
                two = two.substring(3, two.length() - 5).replaceAll(",", "");

                // BigInteger compares costs of any length exactly; a long would overflow beyond
                // 9,223,372,036,854,775,807, and a double would lose low digits on large values.
                BigInteger a = new BigInteger(one);
                BigInteger b = new BigInteger(two);

                // compareTo gives a negative, zero or positive result, which yields ascending
                // order: costs 1250 and 900 sort as 900 then 1250. Each string is parsed again on
                // every comparison, and with at most eight entries that repeated work stays small.
                return a.compareTo(b);
            }});

        // The caller receives the sorted list itself, not a copy. Reordering it does not affect
        // the catalog, but editing the maps inside it does.
        return upgrades_list;
    }
}
